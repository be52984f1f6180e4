/*
 * In the first test, a fresh shop saves one on-sale item through the backend and toggles its first
 * row off and back on in `GoodsMaintainActivity`. Each time it checks the button label and the
 * `is_onSale` flag at the server, then takes the item off again so delete appears, and deletes
 * through the confirmation dialog. In the second test, an existing point opens
 * `GoodsStockActivity`, opens its first row and checks that stock lines appear. It then searches a
 * word that matches nothing and checks the drop-down filter afterwards. `button()` re-reads row 0
 * on every call, so a rebound row is never read stale.
 */
package com.zennoren.apk.xcnet.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.GoodsMaintain
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.confirmDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.drop.DropDownLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Goods management: the owner takes goods off sale, puts them back and deletes them from the list; a distribution point reads its stock by factory and searches it again. */
@RunWith(RobolectricTestRunner::class)
class GoodsMaintainActivityTest {
    /**
     * Results of the first page of the shop's goods; the callers rely on the shop holding just the
     * one item, or none after deletion.
     */
    private fun goods(token: String) = request(HttpItem("shopGetAllGoodsListByPage", mapOf("token" to token)))[0]
        .getData<PageData<List<GoodsMaintain>>>()!!.results!!

    private fun button(list: RecyclerView, id: Int): TextView {
        // Both the data item and its bound view holder must exist before the child view is looked
        // up, since `findViewHolderForAdapterPosition` gives null for an unbound position.
        idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.firstOrNull() != null && list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(id)
    }

    @Test fun takesGoodsOffSalePutsThemBackAndDeletesThem() {
        startBackend()
        val token = openShop("13300000004", "三三果铺")
        request(HttpItem("saveGoodsInfo", mapOf("token" to token, "goodsName" to "黄桃", "goodsPrice" to "8", "goodsStock" to "30", "isOnsale" to "1")))
        val activity = Robolectric.buildActivity(GoodsMaintainActivity::class.java).setup().get()
        val list = activity.recyclerView!!
        val toggle = button(list, R.id.bt_down_up)
        assertEquals("下架", toggle.text.toString())
        toggle.performClick()
        // Polls until the server reports 0 and the row shows the on-sale label, so neither side
        // alone satisfies the wait.
        idleUntil { goods(token).single().is_onSale == 0 && button(list, R.id.bt_down_up).text.toString() == "上架" }
        assertEquals("上架", button(list, R.id.bt_down_up).text.toString())
        assertEquals(0, goods(token).single().is_onSale)
        button(list, R.id.bt_down_up).performClick()
        idleUntil { button(list, R.id.bt_down_up).text.toString() == "下架" }
        assertEquals(1, goods(token).single().is_onSale)

        // The delete button becomes visible once the item is off sale again, which is awaited
        // before clicking it.
        button(list, R.id.bt_down_up).performClick()
        idleUntil { button(list, R.id.bt_del).visibility == View.VISIBLE }
        button(list, R.id.bt_del).performClick()
        confirmDialog()
        idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isEmpty() }
        assertTrue(goods(token).isEmpty())
    }

    @Test fun aDistributionPointSeesItsStockByFactory() {
        startBackend()
        loginAs("13800000001")
        val activity = Robolectric.buildActivity(GoodsStockActivity::class.java).setup().get()
        val list = activity.recyclerView!!
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { texts(list).any { it.startsWith("库存: ") } }
        assertTrue(texts(list).containsAll(listOf("街角咖啡", "拿铁咖啡")))

        // A new search rebuilds the factory filter: still one column, listing only what was found.
        activity.findViewById<DelEditText>(R.id.ed_stock_word).setText("无此厂家")
        // The search runs by calling `onBindClick` directly, with the list passed as the clicked
        // view, after the word is typed.
        activity.onBindClick(list)
        idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isEmpty() }
        val filters = activity.findViewById<DropDownLayout>(R.id.dl_stock)
        // Clicking column 0 opens its popup, whose `lv_menu` is then read from the latest popup
        // window of the application.
        filters.getChildAt(0).performClick()
        assertEquals(1, filters.childCount)
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<ListView>(R.id.lv_menu).adapter.count)
    }
}
