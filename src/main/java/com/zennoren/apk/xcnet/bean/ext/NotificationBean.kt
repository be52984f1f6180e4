package com.zennoren.apk.xcnet.bean.ext

/**
 * @description 消息助手
 **/
class NotificationBean {
    /**
     * 消息类型
     */
    var notificationType: String = ""

    /**
     *用户类型
     */
    var userType : Int = 0

    /**
     * 订单状态
     */
    var orderStatus: Int = 0

    /**
     * 订单ID
     */
    var orderId: String = ""

    /**
     *是否播报
     */
    var tts : Boolean = true
}
