/*
 * Tip payment response, exposed through PayUtil.IPay as the redirect URL for the payment data, an
 * app pay type and the order id.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.util.PayUtil

/**
 *打赏支付信息
 */

class RewardPayData : PayUtil.IPay {
    override fun getData(): String {
        return redirect_url ?: ""
    }

    /**
     * A pay_way of 4 gives ALI_APP, and any other value, null included, gives WX_APP.
     */
    override fun getType(): String {
        return when (pay_way) {
            4 -> "ALI_APP"
            else -> "WX_APP"
        }
    }

    /**
     *顾客支付订单id
     */
    var order_id: String? = null
    /**
     * 返回的结果中orderid
     */
    var pay_order_id:String? = null
    /**
     *  支付方式：4为支付宝支付，其他为微信支付
     */
    var pay_way:Int? = null
    /**
     *总额
     */
    var pay_money:Double = 0.0
    /**
     * 支付链接
     */
    var redirect_url:String? = null

    override fun getOrderId(): String {
        return order_id ?: ""
    }
}
