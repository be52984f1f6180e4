/*
 * Receives JPush callbacks and acts on them. Tag, alias, mobile-number and check-tag results are
 * passed to the JpushTagAliasHelper instance after the base class handles them. For notifications,
 * the JSON extras are parsed into a NotificationBean. When a notification arrives, the bean's tts
 * flag decides whether its content is read aloud. When the user opens a notification,
 * notificationType picks the activity to start, and userType plus the order fields from the same
 * extras go along as intent extras.
 */
package com.zennoren.apk.xcnet.receiver

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.zennoren.apk.xcnet.activity.BillActivity
import com.zennoren.apk.xcnet.activity.CardTicketActivity
import com.zennoren.apk.xcnet.activity.OrderActivity
import com.zennoren.apk.xcnet.activity.OrderDetailActivity
import com.zennoren.apk.xcnet.bean.ext.NotificationBean
import com.zennoren.apk.xcnet.jpush.JpushTagAliasHelper
import com.zennoren.apk.xcnet.util.TTSSpeechUtil
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.toJson
import com.zendarel.kotlin.warp.fromJson

class MscPushReceiver : JPushMessageReceiver() {
    /**
     * 接收tag设置的结果
     *
     * @param context
     * @param jPushMessage
     */
    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onTagOperatorResult(context, jPushMessage)
        // Every result callback obtains the helper through getInstance(context) and forwards the
        // same arguments, so the helper owns any follow-up such as retries or stored state.
        JpushTagAliasHelper.getInstance(context).onTagOperatorResult(context, jPushMessage)
    }

    /**
     * 接收Alias设置的结果
     *
     * @param context
     * @param jPushMessage
     */
    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onAliasOperatorResult(context, jPushMessage)
        JpushTagAliasHelper.getInstance(context).onAliasOperatorResult(context, jPushMessage)
    }

    /**
     * 接收设置手机号码的结果
     *
     * @param context
     * @param jPushMessage
     */
    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
        JpushTagAliasHelper.getInstance(context).onMobileNumberOperatorResult(context, jPushMessage)
    }

    /**
     * 接收检测是否绑定tag
     *
     * @param context
     * @param jPushMessage
     */
    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onCheckTagOperatorResult(context, jPushMessage)
        JpushTagAliasHelper.getInstance(context).onCheckTagOperatorResult(context, jPushMessage)
    }

    /**
     * 接收推送下来的通知
     *
     * @param context
     * @param notificationMessage
     */
    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        // A null message or null extras falls back to an empty JSON object, so fromJson always
        // gets a JSON text rather than null.
        val extras = notificationMessage?.notificationExtras ?: "{}"
        val bean: NotificationBean = extras.fromJson(NotificationBean::class.java)
        // Speech is opt-in per notification: only extras that set tts true reach TTSSpeechUtil.
        if (!bean.tts)
            return
        TTSSpeechUtil.say(context, notificationMessage?.notificationContent)
    }

    /**
     * 用户点击打开通知跳转的方法
     *
     * @param context
     * @param notificationMessage
     */
    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        val extras = notificationMessage?.notificationExtras ?: "{}"
        // Logs the whole message as JSON, then its content and the raw extras, all at error level
        // under one tag.
        LogUtil.e("onNotifyMessageOpened", "" + notificationMessage?.toJson())
        LogUtil.e("onNotifyMessageOpened", "" + notificationMessage?.notificationContent)
        LogUtil.e("onNotifyMessageOpened", "" + extras)
        val bean: NotificationBean = extras.fromJson(NotificationBean::class.java)
        // Each branch repeats its own test, so the inner check always passes. A type with no
        // branch, like "cy_order", starts nothing.
        when (bean.notificationType) {
            "card_ticket" -> if ("card_ticket" == bean.notificationType) {
                val intent = Intent(context, CardTicketActivity::class.java)
                intent.putExtra("type", bean.userType)
                // A receiver context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start an activity from it. When context is null, the safe call skips the start.
                context?.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            "order_details" -> if ("order_details" == bean.notificationType) {
                val intent = Intent(context, OrderDetailActivity::class.java)
                intent.putExtra("type", bean.userType)
                // order_id tells the detail screen which order to show, alongside the user type.
                intent.putExtra("order_id", bean.orderId)
                context?.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            "order" -> if ("order" == bean.notificationType) {
                val intent = Intent(context, OrderActivity::class.java)
                intent.putExtra("type", bean.userType)
                // The order status from the extras is the tab to open, passed under the key "position".
                intent.putExtra("position", bean.orderStatus)
                context?.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }

            "scan_order" -> if ("scan_order" == bean.notificationType) {
                // Scan-order notifications open BillActivity and pass only the user type.
                val intent = Intent(context, BillActivity::class.java)
                intent.putExtra("type", bean.userType)
                context?.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            "cy_order" -> {
                // 此类型通知点击后不做跳转
            }
        }

    }

}
