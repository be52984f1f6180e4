/*
 * Drives ShopOpenActivity against the test backend, end to end. A registered, logged-in user fills
 * every field and walks the region dialog to its end. The test hands over the licence picture
 * through the result a picker would return, then saves. It finally asks the backend for the shop's
 * base info with the same token, so it checks what was stored, not only that the screen closed.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Opening a shop: a new user fills the application form, picks the address and the licence picture, and the shop is there. */
@RunWith(RobolectricTestRunner::class)
class ShopOpenActivityTest {
    @Test fun aNewUserAppliesAndGetsAShop() {
        startBackend()
        register("13300000001")
        val token = loginAs("13300000001")
        // The "value" extra carries the phone the screen is opened for, and it matches the user
        // registered and logged in just above.
        val intent = Intent(RuntimeEnvironment.getApplication(), ShopOpenActivity::class.java).putExtra("value", "13300000001")
        val activity = Robolectric.buildActivity(ShopOpenActivity::class.java, intent).setup().get()
        activity.findViewById<EditText>(R.id.ed_shop_name).setText("三三花店")
        activity.findViewById<TextView>(R.id.tv_shop_addr).performClick()
        val regions = ShadowDialog.getLatestDialog()
        val list = views(regions.window!!.decorView).filterIsInstance<ListView>().single()
        // The same single list is clicked at row 0 until the dialog stops showing. That takes the
        // first entry at each step, however many steps the region choice has.
        while (regions.isShowing) list.performItemClick(null, 0, 0)
        activity.findViewById<EditText>(R.id.ed_shop_details).setText("东华门大街9号")
        activity.findViewById<EditText>(R.id.ed_shop_tc).setText("10")
        activity.findViewById<EditText>(R.id.ed_shop_user).setText("赵三")
        activity.findViewById<EditText>(R.id.ed_shop_phone).setText("13300000001")
        activity.findViewById<EditText>(R.id.ed_shop_user_card).setText("110101199001011234")
        activity.findViewById<CheckBox>(R.id.cb_agree_abide).isChecked = true
        activity.findViewById<Button>(R.id.bt_shop_license).performClick()
        // The licence button starts an activity for a result. That request is taken here so the
        // reply below is matched to it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The temp file holds the backend's png bytes, so the upload gets a real image file.
        val licence = File.createTempFile("licence", ".png").apply { writeBytes(backend.Backend.png) }
        // The reply carries the file path under "crop_file", the extra the screen reads the chosen
        // picture from.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("crop_file", licence.path))
        activity.findViewById<Button>(R.id.bt_shop_save).performClick()
        // Saving completes asynchronously, and the screen finishing is the sign that the
        // submission went through.
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // The stored name is read back with the applicant's token, so it must be this user's shop
        // that holds it.
        assertEquals("三三花店", request(HttpItem("shopGetBaseInfo", mapOf("token" to token)))[0].getValue<String>("shopName"))
    }
}
