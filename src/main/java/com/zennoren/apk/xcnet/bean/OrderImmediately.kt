/*
 * Carries one order's creation time, number, parties, shop, type codes and amounts; only
 * originalAmount may be null, the other amounts default to zero.
 */
package com.zennoren.apk.xcnet.bean

class OrderImmediately {
    var createTime: String? = null
    var orderNo: String? = null
    var buyerBuid: String? = null
    var shopId: String? = null
    var salerBuid: String? = null
    var orderType: Int = 0
    var deliverWay: Int = 0
    var shouldPayment: Double = 0.toDouble()
    var originalAmount: Double? = null
    var originalAmount2: Int = 0

}
