/*
 * Tests ShopSettingActivity and ShopInfoActivity against the test backend. One test checks that
 * the info page's address row starts below its tab bar. It feeds real touches through the window,
 * so a row covered by another view would lose the tap. The other saves edited settings, then
 * confirms them twice: on a freshly built settings screen, and on the shop's info page found
 * through the nearby-shop search.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendarel.location.MapNavigationActivity
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shop settings: the owner changes name, phone, address and deduction rate; the settings screen and the shop's info page show them; that page's address and phone rows lie below its tabs and open the map and the call. */
@RunWith(RobolectricTestRunner::class)
class ShopSettingActivityTest {

    /**
     * Settings load asynchronously, and the deduction field filling is taken as the sign that
     * loading is done. Reads and edits after this then work on loaded values rather than the empty
     * form.
     */
    private fun setting() = Robolectric.buildActivity(ShopSettingActivity::class.java).setup().get().also { a ->
        idleUntil { a.findViewById<EditText>(R.id.ed_deduction).text.isNotEmpty() }
    }

    /** Where [v] is in its window: left, top, right, bottom. */
    private fun bounds(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { intArrayOf(it[0], it[1], it[0] + v.width, it[1] + v.height) }

    /** A finger's tap on the middle of [v], given to the window as a person gives it. */
    private fun tap(v: View) {
        // With bounds (0, 300, 200, 360) the tap lands at (100, 330), the middle of the view in
        // window coordinates.
        val (l, t, r, b) = bounds(v).toList()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // The events go to the root view, not to v, so whichever view lies on top at that
            // point receives the tap. This is what makes the test fail if the tabs overlap the
            // rows.
            v.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, (l + r) / 2f, (t + b) / 2f, 0))
        }
        // Click handlers posted to the main looper run here, before the caller looks at what the
        // tap started.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun theAddressAndPhoneRowsLieBelowTheTabsAndOpenTheMapAndTheCall() {
        startBackend()
        val app = RuntimeEnvironment.getApplication()
        // Shop "1259" must already exist in the backend with the phone awaited on the next line.
        val info = Robolectric.buildActivity(ShopInfoActivity::class.java, Intent(app, ShopInfoActivity::class.java).putExtra("webId", "1259")).setup().get()
        idleUntil { info.findViewById<TextView>(R.id.tv_phone)?.text?.toString() == "13800000000" }
        // Index 3 of bounds is the bottom edge.
        val tabsBottom = bounds(info.findViewById(R.id.tab_tab))[3]
        val address = info.findViewById<TextView>(R.id.tv_address)
        val phone = info.findViewById<TextView>(R.id.tv_phone)
        // The address row's top must be at or below the tabs' bottom. The message prints both
        // values when it fails.
        assertTrue("tabs end at $tabsBottom, rows start at ${bounds(address)[1]}", bounds(address)[1] >= tabsBottom)
        tap(address)
        // nextStartedActivity consumes the started intent, so the phone tap below is judged only
        // by the dialog it shows.
        assertEquals(MapNavigationActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        tap(phone)
        // The call dialog must show the number and the "呼叫" action.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("13800000000", "呼叫")))
    }

    @Test fun theOwnerChangesTheSettingsAndTheShopShowsThem() {
        startBackend()
        openShop("13300000002", "三三茶馆")
        val activity = setting()
        // A newly opened shop is expected to carry a deduction of "10" before any edit.
        assertEquals("10", activity.findViewById<EditText>(R.id.ed_deduction).text.toString())
        activity.findViewById<EditText>(R.id.ed_app).setText("三三茶馆App")
        activity.findViewById<EditText>(R.id.ed_phone).setText("13300000022")
        activity.findViewById<EditText>(R.id.ed_xx_area).setText("王府井大街1号")
        activity.findViewById<EditText>(R.id.ed_deduction).setText("12")
        // The title's right-hand text acts as the save button.
        activity.findViewById<TextView>(R.id.tv_title_right).performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)

        // A new settings screen loads again from the backend, so the assertions prove the values
        // were stored, not just left in the old views.
        val again = setting()
        assertEquals("三三茶馆App", again.findViewById<EditText>(R.id.ed_app).text.toString())
        assertEquals("12", again.findViewById<EditText>(R.id.ed_deduction).text.toString())

        // single() requires exactly one search hit for the name, so another shop with the same
        // name would fail the test.
        val webId = request(HttpItem("publicGetNearbyShopListByPage", mapOf("searchKeyWords" to "三三茶馆")))[0]
            .getData<com.zennoren.apk.xcnet.bean.PageData<List<com.zennoren.apk.xcnet.bean.ShopNearby>>>()!!.results!!.single().web_id
        val info = Robolectric.buildActivity(ShopInfoActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity::class.java)
            .putExtra("webId", "$webId")).setup().get()
        // The info page fills asynchronously, so the test waits for the new address before
        // checking address and phone together.
        idleUntil { texts(info.window.decorView).contains("王府井大街1号") }
        assertTrue(texts(info.window.decorView).containsAll(listOf("王府井大街1号", "13300000022")))
    }
}
