/*
 * Drives a grab flow end to end against the local backend. A freshly registered user applies for a
 * shop, opens GrabActivity and moves the first item in tab 1's list into tab 0's list. The tab
 * helper finds each GrabFragment by its "position" argument. The two lambdas read goods names from
 * each tab's adapter and return null while the tab or adapter is not there yet. Each idleUntil
 * waits out an asynchronous list load before the test reads or clicks.
 */
package com.zennoren.apk.xcnet.activity

import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.GoodsGrabAdapter
import com.zennoren.apk.xcnet.adapter.GoodsMaintainAdapter
import com.zennoren.apk.xcnet.fragment.GrabFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Grabbing goods: a new shop takes other shops' goods from the "not grabbed" list into its own "grabbed" list. */
@RunWith(RobolectricTestRunner::class)
class GrabActivityTest {
    @Test fun grabsGoodsIntoTheShop() {
        startBackend()
        register("13500000008")
        val token = loginAs("13500000008")
        // Runs before the activity is built, so the activity's first loads see this user with a
        // shop application on the backend.
        request(HttpItem("userSettingApplyShop", mapOf("token" to token, "name" to "小王便利店", "idcard" to "110101199001011234", "phone" to "13500000008",
            "address" to "王府井大街1号", "applicantname" to "王小二", "rate" to "5", "shoppingtypeid" to "2")))
        val activity = Robolectric.buildActivity(GrabActivity::class.java).setup().get()
        // Matches on the argument rather than on the index, so the order of fragments in the
        // manager does not matter; gives null until that tab's fragment exists.
        fun tab(position: Int) = activity.supportFragmentManager.fragments.filterIsInstance<GrabFragment>().firstOrNull { it.arguments!!.getInt("position") == position }
        val grabbed = { (tab(0)?.recyclerView?.adapter as? GoodsMaintainAdapter)?.data?.map { it?.goods_name } }
        // Comparing with emptyList also waits past the null the lambda returns before the adapter
        // is set.
        idleUntil { grabbed() == emptyList<String>() }
        activity.mTabLayout!!.getTabAt(1)!!.select()
        val ungrabbed = { (tab(1)?.recyclerView?.adapter as? GoodsGrabAdapter)?.data.orEmpty().filterNotNull().map { it.goods_name } }
        // The view holder check waits for row 0 to be laid out as well, because the click below
        // needs its itemView.
        idleUntil { ungrabbed().isNotEmpty() && tab(1)!!.recyclerView!!.findViewHolderForAdapterPosition(0) != null }
        val name = ungrabbed()[0]
        tab(1)!!.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_zhua).performClick()
        // The name leaves the list only once the grab is handled and the list is reloaded.
        idleUntil { name !in ungrabbed() }
        assertFalse(name in ungrabbed())

        activity.mTabLayout!!.getTabAt(0)!!.select()
        // Tab 0 was loaded before the grab, so it is refreshed here to fetch the new item.
        tab(0)!!.refreshCallback()
        idleUntil { grabbed().orEmpty().isNotEmpty() }
        // Exactly one item, the grabbed one, must now be in the shop's list.
        assertEquals(listOf(name), grabbed())
    }
}
