/*
 * Drives a password reset from the login screen to the end. It registers a phone, taps the find
 * link on LoginActivity, fills the code screen and then fills the edit screen that takes the new
 * password twice. Each screen is taken with nextActivity from the activities the previous click
 * started, so the steps must run in this order. The test ends by logging in with the new password
 * through request.
 */
package com.zennoren.apk.xcnet.activity

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.Db
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A forgotten login password reset from the login screen with a code sent to the phone. */
@RunWith(RobolectricTestRunner::class)
class VerificationActivityTest {
    /**
     * The application is kept so its shadow can be asked which activity the submit click started.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Test fun resetsTheLoginPasswordByCode() {
        startBackend()
        val phone = "13600000020"
        register(phone)
        // The login screen is built only to reach the find link; the activity that the click
        // starts is the code screen taken on the next line.
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().findViewById<TextView>(R.id.tv_find).performClick()
        val verify = nextActivity()
        verify.findViewById<EditText>(R.id.ed_phone).setText(phone)
        verify.findViewById<Button>(R.id.tb_time).performClick()
        // The code is read under a lock on Db, both for the wait and when it is typed in, so the
        // test enters exactly the code held for this phone.
        idleUntil { synchronized(Db) { Db.codes[phone] } != null }
        verify.findViewById<EditText>(R.id.ed_code).setText(synchronized(Db) { Db.codes[phone] })
        verify.findViewById<Button>(R.id.bt_submit).performClick()
        // peekNextStartedActivity leaves the started activity in place, so nextActivity below can
        // still take it.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }

        val edit = nextActivity()
        edit.findViewById<EditText>(R.id.ed_text_2).setText("new789")
        edit.findViewById<EditText>(R.id.ed_text_3).setText("new789")
        edit.findViewById<TextView>(R.id.tv_title_right).performClick()
        // The edit screen finishing after the title-bar tap is the sign that the new password was
        // accepted.
        idleUntil { edit.isFinishing }
        assertTrue(edit.isFinishing)
        // No assertion follows; the last step is that a login with the new password completes
        // through request.
        request(HttpItem("phoneLogin", mapOf("userId" to phone, "userPwd" to "new789", "platform" to "")))
    }
}
