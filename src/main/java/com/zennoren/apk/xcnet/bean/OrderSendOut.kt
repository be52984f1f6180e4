/*
 * Shipment record that links an order number to its carrier name and tracking number.
 */
package com.zennoren.apk.xcnet.bean

class OrderSendOut {
    var orderNo: String? = null
    var expressCompany: String? = null
    var expressNo: String? = null
}
