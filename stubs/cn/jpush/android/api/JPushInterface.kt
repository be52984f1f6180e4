// Stands in for the JPush push SDK's API (cn.jpush.android.api): push on/off, and the alias, tag and mobile
// number kept for this device, each operation answered to the app's JPushMessageReceiver subclasses.
package cn.jpush.android.api

import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import cn.jpush.android.service.JPushMessageReceiver

object JPushInterface {
    /** Intent actions and extras with which a notification reaches JPushMessageReceiver.onReceive. */
    const val ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED"
    const val ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED"
    const val EXTRA_ALERT = "cn.jpush.android.ALERT"
    const val EXTRA_EXTRA = "cn.jpush.android.EXTRA"

    private var context: Context? = null
    private var stopped = false
    private var alias: String? = null
    private var mobile: String? = null
    private val tags = linkedSetOf<String>()

    fun setDebugMode(debug: Boolean) {}

    fun init(context: Context?) {
        this.context = context?.applicationContext
    }

    fun isPushStopped(context: Context?) = stopped

    fun stopPush(context: Context?) {
        stopped = true
    }

    fun resumePush(context: Context?) {
        stopped = false
    }

    fun setAlias(context: Context?, sequence: Int, alias: String?) {
        this.alias = alias
        reply(context) { r, c -> r.onAliasOperatorResult(c, JPushMessage(sequence, alias = alias)) }
    }

    fun deleteAlias(context: Context?, sequence: Int) = setAlias(context, sequence, null)

    fun getAlias(context: Context?, sequence: Int) =
        reply(context) { r, c -> r.onAliasOperatorResult(c, JPushMessage(sequence, alias = alias)) }

    fun setTags(context: Context?, sequence: Int, tags: Set<String>?) = tagOp(context, sequence) { clear(); addAll(tags.orEmpty()) }

    fun addTags(context: Context?, sequence: Int, tags: Set<String>?) = tagOp(context, sequence) { addAll(tags.orEmpty()) }

    fun deleteTags(context: Context?, sequence: Int, tags: Set<String>?) = tagOp(context, sequence) { removeAll(tags.orEmpty()) }

    fun cleanTags(context: Context?, sequence: Int) = tagOp(context, sequence) { clear() }

    fun getAllTags(context: Context?, sequence: Int) = tagOp(context, sequence) {}

    fun checkTagBindState(context: Context?, sequence: Int, tag: String?) = reply(context) { r, c ->
        r.onCheckTagOperatorResult(c, JPushMessage(sequence, checkTag = tag, tagCheckStateResult = tag in tags))
    }

    fun setMobileNumber(context: Context?, sequence: Int, mobileNumber: String?) {
        mobile = mobileNumber
        reply(context) { r, c -> r.onMobileNumberOperatorResult(c, JPushMessage(sequence, mobileNumber = mobile)) }
    }

    private fun tagOp(context: Context?, sequence: Int, change: MutableSet<String>.() -> Unit) {
        tags.change()
        val now = tags.toSet()
        reply(context) { r, c -> r.onTagOperatorResult(c, JPushMessage(sequence, tags = now)) }
    }

    /** Calls each JPushMessageReceiver the manifest declares, on the main thread, as the SDK's service would. */
    private fun reply(context: Context?, call: (JPushMessageReceiver, Context) -> Unit) {
        val ctx = context?.applicationContext ?: this.context ?: return
        Handler(Looper.getMainLooper()).post {
            ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_RECEIVERS).receivers?.forEach {
                val k = Class.forName(it.name)
                if (JPushMessageReceiver::class.java.isAssignableFrom(k)) call(k.getDeclaredConstructor().newInstance() as JPushMessageReceiver, ctx)
            }
        }
    }
}

/** The result of an alias, tag or mobile number operation; errorCode 0 is success. */
class JPushMessage(
    val sequence: Int,
    val errorCode: Int = 0,
    val alias: String? = null,
    val tags: Set<String>? = null,
    val checkTag: String? = null,
    val tagCheckStateResult: Boolean = false,
    val mobileNumber: String? = null
)

/** A notification: its text and its extras (a JSON object). */
class NotificationMessage(var notificationContent: String? = null, var notificationExtras: String? = null)
