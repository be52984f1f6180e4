/*
 * Tests SpikeActivity for one shop against the test backend. The test selects the tab of running
 * seckills and finds that tab's SpikeFragment by its "type" argument. It then waits for the list
 * to bind, and taps the first item's button. The started intent must name GoodsDetailsActivity
 * with the goods' srcId. That intent then builds the details screen, where buying is enabled but
 * adding to the cart is refused with a toast.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.SpikeAdapter
import com.zennoren.apk.xcnet.fragment.SpikeFragment
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A shop's seckill goods: the running ones listed, one opened in the details, where it can't go into the cart. */
@RunWith(RobolectricTestRunner::class)
class SpikeActivityTest {
    @Test fun listsRunningSeckillsAndOpensOneThatStaysOutOfTheCart() {
        startBackend()
        register("13500000007")
        loginAs("13500000007")
        val app = RuntimeEnvironment.getApplication()
        // The "value" extra names the shop whose seckills are listed.
        val activity = Robolectric.buildActivity(SpikeActivity::class.java, Intent(app, SpikeActivity::class.java).putExtra("value", "S1")).setup().get()
        // Tab 1 is the one whose fragment carries the "type" argument "2". The lookup below relies
        // on that pairing.
        activity.mTabLayout!!.getTabAt(1)!!.select()
        // These are lambdas so that each call looks again. The fragment appears only after the tab
        // is selected, and until then firstOrNull gives null.
        val running = { activity.supportFragmentManager.fragments.filterIsInstance<SpikeFragment>().firstOrNull { it.arguments!!.getString("type") == "2" } }
        val names = { (running()?.recyclerView?.adapter as? SpikeAdapter)?.data.orEmpty().map { it?.goods_name } }
        // The wait needs names loaded, no null item or name among them, and a bound view holder at
        // position 0, because the click below uses that holder's itemView.
        idleUntil { names().isNotEmpty() && null !in names() && running()!!.recyclerView!!.findViewHolderForAdapterPosition(0) != null }
        val list = running()!!.recyclerView!!
        assertEquals(listOf("火腿芝士三明治"), names())
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.bt_spike).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(GoodsDetailsActivity::class.java.name, next.component!!.className)
        // The goods is expected to be sent to the details screen under srcId "102".
        assertEquals("102", next.getStringExtra("srcId"))

        // The started intent is reused as is, so the details screen receives exactly the extras
        // the list sent.
        val details = Robolectric.buildActivity(GoodsDetailsActivity::class.java, next).setup().get()
        idleUntil { "火腿芝士三明治" in texts(details.window.decorView) }
        // Buying stays enabled, while the cart button below is refused.
        assertTrue(details.findViewById<View>(R.id.tv_details_buy).isEnabled)
        details.findViewById<View>(R.id.tv_add_car).performClick()
        assertEquals("秒杀商品不支持加入购物车", ShadowToast.getTextOfLatestToast())
    }
}
