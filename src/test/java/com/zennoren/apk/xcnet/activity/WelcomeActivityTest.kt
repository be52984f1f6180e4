/*
 * Builds the welcome screen with preferences already stored and waits for a dialog whose text says
 * the app has expired. It then checks that no other activity was started. The expected-dialog
 * check is a lambda, used both as the wait condition and in the assertion.
 */
package com.zennoren.apk.xcnet.activity

import android.preference.PreferenceManager
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The welcome screen's expiry check: a home page without page and shop means the app has expired. */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {
    @Test fun anExpiredAppStaysOnTheWelcomeScreen() {
        startBackend()
        val app = RuntimeEnvironment.getApplication()
        // The privacy flag and a permission time of now are committed synchronously before setup,
        // so the screen reads them from its first lifecycle step.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("privacy", true).putLong("permission", System.currentTimeMillis()).commit()
        Robolectric.buildActivity(WelcomeActivity::class.java).setup()
        // True only when a latest dialog exists and some text in its view tree contains the expiry
        // word; any missing step yields false.
        val expired = { ShadowDialog.getLatestDialog()?.window?.decorView?.let { v -> texts(v).any { it.contains("过期") } } == true }
        idleUntil(expired)
        assertTrue(expired())
        // A null next started activity shows that the screen did not move on to any other page.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
