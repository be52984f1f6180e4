package com.zennoren.apk.xcnet.bean

/**
 * 预定美食信息
 */
class ReserveFood {
    /**
     * 美食id
     */
    var id: Int = 0
    /**
     * 店铺id
     */
    var shop_id: String? = null
    /**
     * 可以预定的时间段开始时间
     */
    var start_time: String? = null
    /**
     * 可以预定的时间段结束时间
     */
    var end_time: String? = null
    /**
     * 创建时间
     */
    var create_time: String? = null
    /**
     * 最后更新时间
     */
    var last_time: String? = null
    /**
     * 是否删除：0未删除，1删除
     */
    var is_delete: Int = 0

}
