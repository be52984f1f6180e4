/*
 * Covers the two water-terminal screens for a logged-in user. The list test waits for the nearby
 * terminal and its distance, then picks an area from the title bar and expects the adapter to
 * empty. The fetch test builds WaterThrashActivity and waits for its terminal label to fill. The
 * @Before setup gives both tests a fresh backend and a session.
 */
package com.zennoren.apk.xcnet.activity

import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.WaterTerminalAdapter
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.pickRegions
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Drinking-water terminals: the nearby list narrowed to an area picked from the title bar, and the fetch screen naming the nearest terminal. */
@RunWith(RobolectricTestRunner::class)
class WaterTerminalActivityTest {
    @Before fun user() {
        startBackend()
        loginAs("13800000000")
    }

    @Test fun listsNearbyTerminalsOfAnArea() {
        val activity = Robolectric.buildActivity(WaterTerminalActivity::class.java).setup().get()
        // The list is the activity's recyclerView property, and the adapter is cast so that its
        // data can be checked directly once the list is filtered.
        val list = activity.recyclerView!!
        val adapter = list.adapter as WaterTerminalAdapter
        idleUntil { "东华门取水点" in texts(list) }
        // Passing texts(list) as the message puts the shown texts into any failure report.
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("东华门取水点", "0.23km")))

        activity.findViewById<TextView>(R.id.tv_title_right).performClick()
        // The taps go into the region picker that the title-bar click opened, choosing province,
        // city and district in that order.
        pickRegions("北京市", "北京市", "朝阳区")
        // The check is on the adapter's data rather than on the views, so rows still on screen do
        // not hide an empty result.
        idleUntil { adapter.data.isEmpty() }
        assertEquals(0, adapter.data.size)
    }

    @Test fun theFetchScreenNamesTheNearestTerminal() {
        val activity = Robolectric.buildActivity(WaterThrashActivity::class.java).setup().get()
        val terminal = activity.findViewById<TextView>(R.id.tv_terminal)
        // The label starts empty, and text appears in it only once the nearest terminal has been
        // loaded.
        idleUntil { terminal.text.isNotEmpty() }
        assertEquals("东华门取水点", terminal.text.toString())
    }
}
