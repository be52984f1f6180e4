/*
 * Checks the nearby shops screen and its search screen against the backend. The device position is
 * supplied through the cxc.location system property as a comma-separated value whose last part is
 * the city shown in tv_local. Every comparison goes through names, which keeps only the two seeded
 * shops in adapter order, so other shops in the results do not change the outcome. The property is
 * cleared after each test so a position does not carry into the next one.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ShopAdapter
import com.zennoren.apk.xcnet.fragment.NearbyShopFragment
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.pickRegions
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.widget.DelEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Nearby shops: listed nearest first from where the device is; searched by a keyword and by a picked district. */
@RunWith(RobolectricTestRunner::class)
class NearbyActivityTest {
    private val seeded = setOf("街角咖啡", "周记鲜果")

    @Before fun server() = startBackend()

    @After fun forgetLocation() { System.clearProperty("cxc.location") }

    /**
     * Yields an empty list while the list or its adapter does not exist yet, so idleUntil
     * conditions can be evaluated before the fragment loads.
     */
    private fun names(list: RecyclerView?) = (list?.adapter as? ShopAdapter)?.data.orEmpty().mapNotNull { it?.shop?.getShopTitle() }.filter { it in seeded }

    @Test fun listsShopsNearestFirst() {
        System.setProperty("cxc.location", "39.9105,116.3739,北京市")
        val activity = Robolectric.buildActivity(NearbyActivity::class.java).setup().get()
        // A lambda, because the shop fragment may be added after setup and must be looked up
        // afresh on each check.
        val shops = { activity.supportFragmentManager.fragments.filterIsInstance<NearbyShopFragment>().firstOrNull() }
        idleUntil { names(shops()?.recyclerView).size == 2 }
        // For this position 周记鲜果 must come before 街角咖啡.
        assertEquals(listOf("周记鲜果", "街角咖啡"), names(shops()!!.recyclerView))
        assertEquals("北京市", activity.findViewById<TextView>(R.id.tv_local).text.toString())
    }

    @Test fun searchesByKeywordAndByDistrict() {
        val intent = Intent(RuntimeEnvironment.getApplication(), NearbySearchActivity::class.java)
        val activity = Robolectric.buildActivity(NearbySearchActivity::class.java, intent).setup().get()
        idleUntil { names(activity.recyclerView).size == 2 }
        activity.findViewById<DelEditText>(R.id.ed_search).setText("水果")
        activity.findViewById<android.view.View>(R.id.iv_search).performClick()
        idleUntil { names(activity.recyclerView) == listOf("周记鲜果") }
        assertEquals(listOf("周记鲜果"), names(activity.recyclerView))

        // The keyword is cleared first so the district pick alone narrows the list.
        activity.findViewById<DelEditText>(R.id.ed_search).setText("")
        activity.findViewById<TextView>(R.id.tv_select_address).performClick()
        // Province, city and district, picked in that order.
        pickRegions("北京市", "北京市", "东城区")
        idleUntil { names(activity.recyclerView) == listOf("街角咖啡") }
        assertEquals(listOf("街角咖啡"), names(activity.recyclerView))
    }
}
