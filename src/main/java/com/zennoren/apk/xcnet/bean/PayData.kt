/*
 * Carries payment order data and hands redirectUrl, payType and orderNo to PayUtil.IPay, with
 * empty strings in place of null.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.util.PayUtil

class PayData: PayUtil.IPay {
    companion object {
        const val ALI_APP = "ALI_APP"
        const val WX_APP = "WX_APP"
    }

    var amount = 0.0
    var orderNo: String? = null
    var payNo: String? = null
    var payType: String? = null
    var redirectUrl: String? = null
    var walletAmount = 0.0
    var openMode = 0

    override fun getData(): String = redirectUrl?:""

    override fun getType(): String = payType?:""

    override fun getOrderId(): String = orderNo?:""

}
