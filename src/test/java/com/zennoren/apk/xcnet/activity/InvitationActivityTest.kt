/*
 * Logs in as an existing user and opens InvitationActivity with a type extra of 1. It waits for
 * the inviter message to be filled from the backend, then checks the message text. Finally it
 * checks that the code image view holds a drawable.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The invitation page (from the user centre): the inviter's name and the invitation QR code. */
@RunWith(RobolectricTestRunner::class)
class InvitationActivityTest {
    @Test fun showsTheInvitationOfTheUser() {
        startBackend()
        loginAs("13800000000")
        val page = Robolectric.buildActivity(InvitationActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), InvitationActivity::class.java).putExtra("type", 1)).setup().get()
        val msg = page.findViewById<TextView>(R.id.tv_register_msg)
        // The message stays empty until the asynchronous user data arrives, so the wait keys on it
        // being non-empty.
        idleUntil { msg.text.isNotEmpty() }
        assertEquals("林小咖 邀请您加入", msg.text.toString())
        // Checks only that an image was set, not its content.
        assertNotNull(page.findViewById<ImageView>(R.id.iv_register_code).drawable)
    }
}
