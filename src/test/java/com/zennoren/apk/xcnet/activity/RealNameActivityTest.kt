/*
 * Fills and submits the real-name form reached from the user info screen, then builds that screen
 * again to read the verified label. The SMS code is taken from Db.codes in the test backend. Each
 * ID card side is supplied by returning a file path as the picker's result. The test therefore
 * needs neither a real message nor a real camera or gallery.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.Db
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Real-name data: name, ID number, the code sent to the phone and both sides of the ID card, sent from the user's page and shown as verified there. */
@RunWith(RobolectricTestRunner::class)
class RealNameActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each call builds a new user info screen and waits for the account field to fill, so the
     * final check reads the state after submitting.
     */
    private fun info(): UserInfoActivity = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get().also { a ->
        idleUntil { a.findViewById<TextView>(R.id.tv_acc).text.isNotEmpty() }
    }

    /** Picks a picture in the file picker that [pick] opens and hands it back cropped, as the picker does. */
    private fun choose(activity: Activity, pick: Int, name: String) {
        activity.findViewById<View>(pick).performClick()
        // Writes an 8 by 8 blank PNG into the cache directory as the picked picture.
        val file = File(app.cacheDir, name).apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Answers the picker's pending for-result start with RESULT_OK and the file path under
        // crop_file.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("crop_file", file.path))
    }

    @Test fun verifiesTheUsersRealName() {
        startBackend()
        val phone = "13600000030"
        register(phone)
        loginAs(phone)
        info().findViewById<View>(R.id.ll_real).performClick()
        val intent = shadowOf(app).nextStartedActivity
        val form = Robolectric.buildActivity(RealNameActivity::class.java, intent).setup().get()
        // The phone field fills from the logged-in account, and the form is used only after that.
        idleUntil { form.findViewById<EditText>(R.id.ed_phone).text.isNotEmpty() }
        form.findViewById<EditText>(R.id.ed_name).setText("林小雨")
        form.findViewById<EditText>(R.id.ed_id_card).setText("11010119900307123X")
        form.findViewById<Button>(R.id.tb_time).performClick()
        // Db is read under its own lock because the backend writes the code; the wait ends once a
        // code exists for this phone.
        idleUntil { synchronized(Db) { Db.codes[phone] } != null }
        form.findViewById<EditText>(R.id.ed_code).setText(synchronized(Db) { Db.codes[phone] })
        choose(form, R.id.rl_add_just, "front.png")
        choose(form, R.id.rl_add_back, "back.png")
        // Submit is pressed only after the name, ID number, code and both pictures are set.
        form.findViewById<Button>(R.id.bt_submit).performClick()
        idleUntil { form.isFinishing }

        assertEquals("已实名", info().findViewById<TextView>(R.id.tv_real).text.toString())
    }
}
