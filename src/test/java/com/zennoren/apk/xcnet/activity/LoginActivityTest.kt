/*
 * Exercises LoginActivity against the local backend and reads each outcome from three places: the
 * token in the default shared preferences, the activities Robolectric records as started, and the
 * latest toast. The login helper fills the phone and password fields and taps submit. The response
 * arrives later, so each test waits before asserting. The WeChat tests check that, with no WeChat
 * app, the relay activity's API check fails and no login follows, while phone login on the same
 * screen still works. They also check that a pay request closes the relay with a toast.
 */
package com.zennoren.apk.xcnet.activity

import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.util.FuckWeChatUtil
import com.zennoren.apk.xcnet.util.IWXAPIUtil
import com.zennoren.apk.xcnet.widget.DelEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Phone login: the queue logs in, hands the token on, keeps the session and opens the main screen; WeChat login without WeChat gets no code, and a WeChat pay without it closes the relay screen. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Runs before every test, so each request has a backend to answer it.
     */
    @Before fun server() = startBackend()

    /**
     * Returns the screen right after the tap, before the login response has been handled.
     */
    private fun login(password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<DelEditText>(R.id.ed_name).setText("13800000000")
        activity.findViewById<DelEditText>(R.id.ed_pass).setText(password)
        activity.findViewById<Button>(R.id.bt_submit).performClick()
        return activity
    }

    @Test fun logsInAndOpensTheMainScreen() {
        login("123456")
        // Peek rather than next, so the started activity is still queued for the assertion below.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(prefs.getString("token", "")!!.isNotEmpty())
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test fun aWrongPasswordKeepsTheUserOnTheLoginScreen() {
        val activity = login("wrong")
        // The toast marks that the failed response was handled; only then do the unchanged token
        // and the empty activity queue mean anything.
        idleUntil { ShadowToast.getLatestToast() != null }
        // The empty string is also the default passed here, so this holds whether or not a token
        // key exists.
        assertEquals("", prefs.getString("token", ""))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(!activity.isFinishing)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun weChatLoginWithoutWeChatGetsNoCodeAndPhoneLoginStillWorks() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.tv_we_chat).performClick()
        val weChat = nextActivity()
        assertEquals(FuckWeChatActivity::class.java, weChat.javaClass)
        // Fails because no WeChat app is installed in the test environment, so no auth request can
        // be sent.
        assertFalse(IWXAPIUtil.getIWXAPI(weChat).checkWXAPI())
        // Nothing else was started after the relay screen, so no login went on behind it.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("", prefs.getString("token", ""))

        screen.findViewById<DelEditText>(R.id.ed_name).setText("13800000000")
        screen.findViewById<DelEditText>(R.id.ed_pass).setText("123456")
        // Phone login on the same screen after the failed WeChat attempt.
        screen.findViewById<Button>(R.id.bt_submit).performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test fun aWeChatPayWithoutWeChatClosesTheRelay() {
        FuckWeChatUtil.startPay(Robolectric.buildActivity(LoginActivity::class.java).setup().get(), "prepay", "P1")
        // The relay screen has already finished itself by the time startPay returns.
        assertTrue(nextActivity().isFinishing)
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
    }
}
