/*
 * Registers two phone numbers and logs in as each, so both accounts are saved on the device and
 * the second one is current. It then opens the account switcher, waits for the first account's row
 * and clicks that row. The result is checked twice: `user_name` in the default preferences, and
 * the stored token sent back to `userGetMyIndexInfo`. Both must name the first account.
 */
package com.zennoren.apk.xcnet.activity

import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Switching to a saved account logs it in: the session then belongs to it. */
@RunWith(RobolectricTestRunner::class)
class ChangeAccountActivityTest {
    /**
     * Default shared preferences of the app, where `user_name` and `token` are read after the
     * click.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /** Logs in as the login screen does, which saves the account on this device. */
    private fun logIn(phone: String) = index(loginAs(phone)).account

    /**
     * Takes the first response of the single request and unwraps its data; the `!!` fails the test
     * if no index info comes back for that token.
     */
    private fun index(token: String?) = request(HttpItem("userGetMyIndexInfo", mapOf("token" to token)))[0].getData<UserIndexInfo>()!!

    @Test fun switchesToASavedAccount() {
        startBackend()
        val (other, me) = "13610000080" to "13610000081"
        listOf(other, me).forEach(::register)
        // Only the first login's account is kept; logging in as `me` afterwards makes `me`
        // current, so the switch back can be seen.
        val account = logIn(other)
        logIn(me)

        val screen = Robolectric.buildActivity(ChangeAccountActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_account)
        idleUntil { texts(list).contains(other) }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(other) }
        row.findViewById<android.view.View>(R.id.ll_change_account).performClick()
        idleUntil { prefs.getString("user_name", "") == account }

        assertEquals(account, prefs.getString("user_name", ""))
        assertEquals(account, index(prefs.getString("token", "")).account)
    }
}
