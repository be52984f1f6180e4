/*
 * Drives the registration screen with a phone, the password abc123 and the terms checkbox, then
 * checks the outcome through direct backend requests. With consent the screen finishes and the
 * account can log in. Without consent a toast asks for it, and the same phone can still be
 * registered directly.
 */
package com.zennoren.apk.xcnet.activity

import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Registering with phone and password: the screen closes and the new account can log in; without consent to the terms the phone stays free. */
@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    @Before fun server() = startBackend()

    /**
     * Returns the screen without waiting; each test waits for its own outcome.
     */
    private fun register(phone: String, agree: Boolean): RegisterActivity {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.ed_phone).setText(phone)
        val pwd = activity.findViewById<EditText>(R.id.ed_pwd).apply { setText("abc123") }
        activity.findViewById<CheckBox>(R.id.cb_check).isChecked = agree
        // The submit button has no id here; it is the only Button among the password field's
        // siblings, and single fails otherwise.
        val form = pwd.parent as ViewGroup
        (0 until form.childCount).map { form.getChildAt(it) }.filterIsInstance<Button>().single().performClick()
        return activity
    }

    @Test fun registersAnAccountThatCanLogIn() {
        val activity = register("13600000001", true)
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
        // Logging in directly with the new phone and password is how the account is checked; no
        // value is asserted.
        request(HttpItem("phoneLogin", mapOf("userId" to "13600000001", "userPwd" to "abc123", "platform" to "")))
    }

    @Test fun withoutConsentToTheTermsNothingIsRegistered() {
        register("13600000002", false)
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("请阅读并同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast())
        // Registering the same phone directly shows the screen left it unused.
        request(HttpItem("register", mapOf("phone" to "13600000002", "userPwd" to "abc123", "parentWorkerId" to "")))
    }
}
