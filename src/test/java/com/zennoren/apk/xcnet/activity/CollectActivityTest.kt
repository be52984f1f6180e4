/*
 * Seeds a fresh user's favourites with two goods through the backend and opens the collection
 * screen on its second tab. It finds the goods fragment once it exists, checks that both names are
 * listed, and deletes the first row through its confirmation dialog. The adapter is checked, and
 * so is a fresh `userGetFavoriteGoods` call, so a row removed only on screen still fails the test.
 */
package com.zennoren.apk.xcnet.activity

import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.confirmDialog
import com.zennoren.apk.xcnet.fragment.CollectGoodsFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Collected goods: the goods a user collected are listed, and one is taken off the list from its row. */
@RunWith(RobolectricTestRunner::class)
class CollectActivityTest {
    @Test fun listsCollectedGoodsAndUncollectsOne() {
        startBackend()
        register("13500000005")
        val token = loginAs("13500000005")
        request(HttpItem("userCollectGoods", mapOf("token" to token, "goods_id" to "G101")), HttpItem("userCollectGoods", mapOf("token" to token, "goods_id" to "G103")))
        val activity = Robolectric.buildActivity(CollectActivity::class.java).setup().get()
        // Tab index 1 holds the goods; the fragment is looked up after this selection rather than
        // before.
        activity.mTabLayout!!.getTabAt(1)!!.select()
        // Evaluated lazily on every poll, because the fragment may not be attached yet;
        // `singleOrNull` yields null while it is missing instead of throwing.
        val goods = { activity.supportFragmentManager.fragments.filterIsInstance<CollectGoodsFragment>().singleOrNull() }
        idleUntil { goods()?.recyclerView?.adapter != null }
        val list = goods()!!.recyclerView!!
        // Waiting for the view holder at position 1 as well as the data size means both rows are
        // bound before their texts are read.
        idleUntil { (list.adapter as GoodsAdapter).data.size == 2 && list.findViewHolderForAdapterPosition(1) != null }
        assertTrue(texts(list).containsAll(listOf("红富士苹果", "拿铁咖啡")))

        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.bt_del).performClick()
        confirmDialog()
        idleUntil { (list.adapter as GoodsAdapter).data.size == 1 }
        val left = request(HttpItem("userGetFavoriteGoods", mapOf("token" to token)))[0].getData<PageData<List<Any>>>()!!.results!!
        assertEquals(1, left.size)
        assertEquals(1, (list.adapter as GoodsAdapter).data.size)
    }
}
