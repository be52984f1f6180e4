package com.zennoren.apk.xcnet

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import java.time.Duration
import android.preference.PreferenceManager
import backend.Backend
import com.zendarel.filepicker.FilePickerActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.GoodsMaintain
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.QueueCallback
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Starts the backend stand-in and points the app at it; names the UI thread "main", as Android does, for the code that checks it. */
fun startBackend() {
    Thread.currentThread().name = "main"
    System.setProperty("cxc.host", "http://127.0.0.1:${Backend.start()}")
}

/** Runs the main looper and its timers, letting the background requests answer, until [done] or ten seconds pass. */
fun idleUntil(done: () -> Boolean) = idleUntil(10000, done)

/** As idleUntil, for at most [millis]. */
fun idleUntil(millis: Long, done: () -> Boolean) {
    val end = System.currentTimeMillis() + millis
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The texts a person sees under [v]. */
fun texts(v: View): List<String> = when {
    v.visibility != View.VISIBLE -> emptyList()
    v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
    v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The first view under [v] that is a TextView showing [text]. */
fun withText(v: View, text: String): View? = when {
    v is TextView && v.text.toString() == text -> v
    v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { withText(v.getChildAt(it), text) }
    else -> null
}

/** [v] and every view under it. */
fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/** The first TextView under [root] that is shown with [text]. */
fun shown(root: View, text: String) = views(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

/** Builds and starts the activity that the app last asked to start, with the intent it gave. */
fun nextActivity(): Activity {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
}

/** Runs [items] in one queue through the app's request util; fails on an error. */
fun request(vararg items: HttpItem): List<HttpItem> {
    var error: Throwable? = null
    var done = false
    OkHttpUtil.with(RuntimeEnvironment.getApplication()).execute(items.toList(), object : QueueCallback {
        override fun onHttpStart(queue: HttpQueue) {}
        override fun onHttpFinish(queue: HttpQueue) { done = true }
        override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {}
        override fun onHttpError(queue: HttpQueue, e: Throwable) { error = e }
        override fun isActive(queue: HttpQueue) = true
        override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem) = true
    })
    idleUntil { done }
    assertEquals("${items.map { it.method }} failed", null, error?.message)
    return items.toList()
}

/** Registers [phone] with the password that [loginAs] logs in with. */
fun register(phone: String) = request(HttpItem("register", mapOf("phone" to phone, "userPwd" to "123456", "parentWorkerId" to "")))

/** Logs in with the seeded password and keeps the token where the screens read it, as the login screen does; gives the token. */
fun loginAs(phone: String): String {
    val token = (request(HttpItem("phoneLogin", mapOf("userId" to phone, "userPwd" to "123456", "platform" to "")))[0].response as BaseResponse).token!!
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("token", token).commit()
    return token
}

/** Registers [phone], logs it in and opens a shop called [name] with the fields the shop application sends; gives the owner's token. */
fun openShop(phone: String, name: String): String {
    register(phone)
    val token = loginAs(phone)
    request(HttpItem("userSettingApplyShop", mapOf("token" to token, "name" to name, "province" to "110000", "city" to "110100", "dist" to "110101",
        "address" to "东华门大街9号", "rate" to "10", "applicantname" to "赵三", "phone" to phone, "idcard" to "110101199001011234", "shoppingtypeid" to "2")))
    return token
}

/** Releases goods [name] on sale in the shop of [token]; gives its id as the shop's goods list shows it. */
fun releaseGoods(token: String, name: String, price: String, stock: String): String? {
    request(HttpItem("saveGoodsInfo", mapOf("token" to token, "goodsName" to name, "goodsPrice" to price, "goodsStock" to stock, "isOnsale" to "1")))
    return request(HttpItem("shopGetAllGoodsListByPage", mapOf("token" to token)))[0].getData<PageData<List<GoodsMaintain>>>()!!.results!!.single().goods_id
}

/** Presses the last button, the confirming one, of the dialog that is showing. */
fun confirmDialog() {
    val buttons = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.kotlin_ll_buttons)
    buttons.getChildAt(buttons.childCount - 1).performClick()
}

/** Picks [names] one after another in the region picker that is showing. */
fun pickRegions(vararg names: String) {
    val regions = (ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as ListView
    names.forEach { name ->
        val at = (0 until regions.adapter.count).first { regions.adapter.getItem(it) == name }
        regions.performItemClick(null, at, at.toLong())
    }
}

/** Answers the picture request [from] started last through the file picker, with a red [width] x [height] picture, as a person picking one does. */
fun pickRedPicture(from: Activity, width: Int, height: Int) {
    val pick = shadowOf(from).nextStartedActivityForResult
    val picker = Robolectric.buildActivity(FilePickerActivity::class.java, pick.intent).setup().get()
    val photo = File(from.cacheDir, "picked.png").apply {
        outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
    shadowOf(from).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
}
