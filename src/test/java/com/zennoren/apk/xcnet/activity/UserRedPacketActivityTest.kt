/*
 * Checks the red packet screen for a logged-in user: with the backend started and a session set by
 * loginAs, the activity is built through its full lifecycle, then the test waits on the list's
 * adapter and checks both the card codes shown in the list and the count label.
 */
package com.zennoren.apk.xcnet.activity

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The user's red packet cards: how many there are and each card's code. */
@RunWith(RobolectricTestRunner::class)
class UserRedPacketActivityTest {
    @Test fun listsTheUsersRedPacketCards() {
        startBackend()
        loginAs("13800000000")
        val screen = Robolectric.buildActivity(UserRedPacketActivity::class.java).setup().get()
        val cards = screen.findViewById<RecyclerView>(R.id.rv_red_packet)
        // The wait is on the adapter's item count rather than on the rows, so the card texts are
        // read only after two items have arrived.
        idleUntil { cards.adapter!!.itemCount == 2 }
        assertTrue(texts(cards).containsAll(listOf("RC1001", "RC1002")))
        // Only the ending of the label is checked, so any text placed before the count still
        // passes.
        assertTrue(screen.findViewById<TextView>(R.id.tv_red_packet_count).text.endsWith("2"))
    }
}
