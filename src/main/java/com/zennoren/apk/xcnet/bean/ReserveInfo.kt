/*
 * Holds one table reservation: the table, the reservation date as a Long, the party size, the
 * phone number and the order status with its display text.
 */
package com.zennoren.apk.xcnet.bean

/**
 * 预定消息
 */
class ReserveInfo {
    var order_id: String? = null
    /**
     * 桌子名
     */
    var table_name: String? = null
    /**
     * 桌子id
     */
    var table_id: Int = 0
    /**
     * 预定日期
     */
    var reserve_date: Long = 0
    /**
     * shop_id
     */
    var shop_id: String? = null
    /**
     * 预定数
     */
    var num: Int = 0
    /**
     * phone
     */
    var phone: String? = null
    /**
     * 订单状态
     */
    var order_status: String? = null
    /**
     * 订单状态文字
     */
    var order_status_text: String? = null

}
