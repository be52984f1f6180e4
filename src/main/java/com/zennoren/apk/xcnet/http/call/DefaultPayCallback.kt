/*
 * Runs a payment request queue and then the payment itself. It copies payNo from one response into
 * a following "callbackWallet" request. On queue success it reads PayData from the first item. A
 * zero amount goes straight to onSuccess. Otherwise the data goes to PayUtil.pay, or to a WeChat
 * redirect when running under another package name. PayUtil reports back through the OnPayCallback
 * methods: toasts for start, error and cancel, and on success a refresh, PaySuccessActivity and an
 * EventMessage.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import com.zennoren.apk.xcnet.activity.GoodsConfirmActivity
import com.zennoren.apk.xcnet.activity.PaySuccessActivity
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.PayData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.util.FuckWeChatUtil
import com.zennoren.apk.xcnet.util.PayUtil
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import org.json.JSONObject

/**
 *支付回调
 */
class DefaultPayCallback(activity: Activity?) : DefaultQueueCallback(activity), PayUtil.OnPayCallback {

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // The payNo comes from the current BaseResponse. If that response is missing, null is put.
        // If the next item has no parameter map, nothing is put. The queue continues either way.
        if ("callbackWallet" == next.method) {
            val response = current.response as? BaseResponse
            next.getHttpParameters<MutableMap<String, Any?>>()?.put("payNo", response?.getValue<String>("payNo"))
            return true
        }
        // The base always returns true, so other requests proceed unchanged.
        return super.onNextRequest(queue, current, next)
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Only the first queued item is read as PayData. Later responses are ignored.
        val data = responses[0].getData<PayData>()
        // An amount of exactly 0.0 skips the payment call and completes with an empty JSON object.
        // Null data compares false and falls through to payment.
        if (data?.amount == 0.0) {
            onSuccess(data.payType, data.orderNo ?: "", JSONObject())
        } else {
            val activity = activity
            // The package name decides the path. Under any other package, only WX_APP is
            // redirected. When no activity is attached, nothing happens.
            if (activity?.getPackageName() == "com.zennoren.apk.xcnet") { // 当前应用包名时直接调起支付
                PayUtil.pay(activity, data, this)
            } else if (activity != null) {
                if (data?.payType == "WX_APP") { // 微信支付 重定向
                    // A missing redirectUrl or orderNo is passed as an empty string.
                    FuckWeChatUtil.startPay(activity, data.redirectUrl ?: "", data.orderNo ?: "")
                } else { // 其他支付方式
                    PayUtil.pay(activity, data, this)
                }
            }
        }
    }

    /**
     * id is forwarded to PaySuccessActivity as "order_id". A fragment takes precedence over the
     * activity, and only the activity path can finish the host.
     */
    override fun onSuccess(type: String?, id: String, json: JSONObject) {
        val fragment = fragment
        val activity = activity
        if (fragment != null) {
            if (fragment is BaseRecyclerFragment) {
                // The host list is refreshed before navigating to the success page.
                fragment.refreshCallback.invoke()
            }
            fragment.startActivity(PaySuccessActivity::class.java, "order_id", id)
        } else if (activity != null) {
            if (activity is BaseRecyclerActivity) {
                activity.refreshCallback.invoke()
            }
            activity.startActivity(PaySuccessActivity::class.java, "order_id", id)
            // Only a GoodsConfirmActivity host is finished with a result after the success page
            // starts.
            if (isFinishActivity) {
                (activity as? BaseActivity)?.finishAndResult()
            }
        }
        // Posted after every success, even when neither fragment nor activity is attached.
        postEvent(EventMessage())
    }

    override fun onStart(type: String?) {
        val activity = activity
        activity?.showToast("正在调起支付...")
    }

    override fun onError(type: String?, errorMsg: String) {
        val activity = activity
        activity?.showToast(errorMsg)
    }

    override fun onCancel(type: String?) {
        val activity = activity
        activity?.showToast("支付取消~")
    }

    override fun onFinish(type: String?) {

    }

    /**
     * Re-evaluated on each read against the current activity.
     */
    private val isFinishActivity: Boolean
        get() {
            val activity = activity
            return activity is GoodsConfirmActivity
        }
}
