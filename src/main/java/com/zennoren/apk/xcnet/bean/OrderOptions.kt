/*
 * Holds the fields common to an order and its goods lines, and turns numeric codes into display
 * text. Delivery way and flow status each map to a fixed Chinese label. It also builds chat
 * identities for the seller and the buyer, with a different id prefix for each.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.im.JChatInfo

open class OrderOptions {
    companion object
    {
        // These are the flowStatus values. orderStatus gives each one its own label and gives any
        // other value the unknown label.
        val STATUS_OBLIGATION = 1//待付款
        val STATUS_SEND = 2//待发货
        val STATUS_DELIVERY = 3//待收货
        val STATUS_Y_DELIVERY = 4//已收货
        val STATUS_CANCEL = 5//已取消
    }
    var editStatus = 0
    var flowStatusName: String? = null
    var originalAmount = 0.0
    var originalAmount2 = 0
    var deliverWayList: List<Int>? = null
    var postage = 0.0
    var salerId: String? = null
    var salerWebId: String? = null
    var salerName: String? = null
    var deliverWay: Int = 0
    var orderNo: String? = null
    var createTime: String? = null
    var flowStatus: Int = 0
    var orderType: Int = 0
    var orderTypeName: String? = null
    /**
     * These are the goods lines at this level. OrderList keeps a separate items list, and the
     * warpList3 overload for OrderOptions reads this one.
     */
    var goodsItems: List<OrderGoods>? = null
    var salerUserId: String? = null
    var buyerName: String? = null
    var buyerId: String? = null
    var payTypeSystem: String? = null
    var qmfAccount: String? = null
    var distributionList: List<Distributions>? = null
    //优惠卷
    var custCardList: List<CardTicket>? = null

    /**
     * 获取物流状态
     */
    val deliverStatus: String
        get() {
            var str: String
            // 1 means mail and 2 means self pickup. Every other value, including the default 0,
            // reads as seller delivery.
            when (deliverWay) {
                1 -> str = "邮寄"
                2 -> str = "自提"
                else -> str = "商家发货"
            }
            return str
        }

    /**
     * 获取订单状态
     */
    val orderStatus: String
        get() {
            var str: String
            // A new object has flowStatus 0, so it shows the unknown-status label until a real
            // status is set.
            when (flowStatus) {
                STATUS_OBLIGATION -> str = "待付款"
                STATUS_SEND -> str = "待发货"
                STATUS_DELIVERY -> str = "待收货"
                STATUS_Y_DELIVERY -> str = "已收货"
                STATUS_CANCEL -> str = "已取消"
                else -> str = "未知状态"
            }
            return str

        }

    class OrderGoods {
        var skuId: String? = null
        var goodsId: String? = null
        var goodsNum: Int = 0
        var goodsUnit: String? = null
        var amount = 0.0
        var amount2: Int =0
        var salerRemark: String? = null
        var originalAmount = 0.0
        var srcId: Int =0
        var goodsPicPath: String? = null
        var goodsName: String? = null
        var orderNo: String? = null
        var unitPrice = 0.0
        var unitPrice2: Int = 0
    }

    val shopChatInfo: JChatInfo?
        get() {
            // The seller id gets an s_ prefix. String templates turn a null salerUserId or
            // salerName into the text null, so an object is still built.
            return JChatInfo(
                "s_$salerUserId",
                "$salerName", webId = salerWebId)

        }

    val userChatInfo: JChatInfo?
        get() {
            // The buyer id gets a u_ prefix, and unlike the seller entry no webId is passed.
            return JChatInfo(
                "u_$buyerId",
                "$buyerName")
        }
}
