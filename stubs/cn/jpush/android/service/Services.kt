// Stands in for the JPush push SDK's service and receiver base classes (cn.jpush.android.service).
package cn.jpush.android.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.IBinder
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage

/** The SDK's long-running service; it serves no binding. */
open class JCommonService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}

/** Receives the results of JPushInterface operations and the notifications that arrive or are opened. */
abstract class JPushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val message = NotificationMessage(intent.getStringExtra(JPushInterface.EXTRA_ALERT), intent.getStringExtra(JPushInterface.EXTRA_EXTRA))
        when (intent.action) {
            JPushInterface.ACTION_NOTIFICATION_RECEIVED -> onNotifyMessageArrived(context, message)
            JPushInterface.ACTION_NOTIFICATION_OPENED -> onNotifyMessageOpened(context, message)
        }
    }

    open fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}

    open fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}

    open fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}

    open fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {}

    open fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {}

    open fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {}
}

/** Receives the SDK's wake-up results; the stand-in wakes no other app, so there is nothing to handle. */
open class WakedResultReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {}
}
