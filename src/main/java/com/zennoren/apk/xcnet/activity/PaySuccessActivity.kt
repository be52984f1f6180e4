/*
 * Shows the outcome of a payment for the order whose id arrives as the "order_id" intent extra.
 * loadNetworkData requests that order's buyer-side detail and passes this activity as the
 * callback, so the reply lands in onHttpSuccess. onHttpSuccess writes the order number, formatted
 * price and delivery status into the layout's views.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v7.widget.CardView
import android.view.View
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zendarel.kotlin.warp.setGone

class PaySuccessActivity : BaseSignActivity() {

    /**
     * A missing extra or intent yields an empty string, which is still sent as orderNo.
     */
    private val mOrderId: String by lazy {
        intent?.getStringExtra("order_id") ?: ""
    }

    override fun getActivityTitle(intent: Intent?)= "支付结果"

    override fun getLayout() = R.layout.activity_pay_success

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val map = tokenMap("orderNo" to mOrderId)
        // Only one request is issued, which is why onHttpSuccess reads just the first response.
        mHttpUtil.execute(HttpItem("orderDetailByBuyer", map), this)
    }

    /**
     * Whichever view is routed here, the result is the same: the screen closes.
     */
    fun onClick(v: View) {
        finish()
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        val orderMsg = responses[0].getData<OrderList?>()
        // Null data leaves every view, including the card, in its layout state.
        if (orderMsg != null) {
            val view = findViewById<TextView>(R.id.tv_pay_number)
            view.text = orderMsg.orderNo
            val view1 = findViewById<TextView>(R.id.tv_pay_price)
            // Both payment fields are handed to formatPrice, which builds the single price text.
            view1.text = CxcAppUtil.formatPrice(orderMsg.shouldPayment, orderMsg.shouldPayment2)
            val view2 = findViewById<TextView>(R.id.tv_dev_type)
            view2.text = orderMsg.deliverStatus
            val view3 = findViewById<CardView>(R.id.card_success)
            view3.setGone(true)
        }
    }

}
