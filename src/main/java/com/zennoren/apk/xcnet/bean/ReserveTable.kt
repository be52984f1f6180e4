/*
 * Describes a shop's reservable table with its minimum and maximum seating and a delete flag, and
 * shows it by name through toString.
 */
package com.zennoren.apk.xcnet.bean

/**
 * 预定桌子消息
 */
class ReserveTable {

    /**
     * A null table_name yields an empty string rather than the text "null".
     */
    override fun toString(): String {
        return table_name ?: ""
    }

    /**
     * 桌子id
     */
    var id: Int = 0
    /**
     * 店铺id
     */
    var shop_id: String? = null
    /**
     * 桌子名
     */
    var table_name: String? = null
    /**
     * 最少可以坐下的人数
     */
    var table_min_nums: Int = 0
    /**
     * 最多可以坐下的人数
     */
    var table_max_nums: Int = 0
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
