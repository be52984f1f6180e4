/*
 * Holds two flows. In the first, a fresh factory adds another fresh shop as a point through
 * `AddFactoryActivity`'s autocomplete, and the saved point is checked with `factDisList`. The list
 * is then refreshed by replaying the add screen's result, the row opens `PointStockActivity`, and
 * delete plus confirmation empties both the list and the server. In the second, an existing point
 * opens `DeliveryManageActivity` and goes from its first factory row to that factory's goods.
 * Robolectric only records started activities, so each next screen is built by hand from the
 * intent taken off the shadow.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.FactoryPoint
import com.zennoren.apk.xcnet.confirmDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.views
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Distribution points: a factory finds a shop by name and adds it as its point, opens its stock and removes it; a point opens a factory's goods from its stock list. */
@RunWith(RobolectricTestRunner::class)
class FactoryPointActivityTest {

    /**
     * Server-side list of the factory's points, requested with an empty `dis_name` so no name is
     * given to filter by.
     */
    private fun points(token: String) = request(HttpItem("factDisList", mapOf("token" to token, "dis_name" to "")))[0].getData<List<FactoryPoint>>()!!

    @Test fun aFactoryAddsAPointOpensItsStockAndRemovesIt() {
        startBackend()
        openShop("13100000006", "一三配送站")
        // Only the factory's token is kept; the first shop exists just to be found by its name.
        val factory = openShop("13100000005", "一三酒厂")
        val list = Robolectric.buildActivity(FactoryPointActivity::class.java).setup().get()
        views(list.window.decorView).filterIsInstance<Button>().single { it.text.toString() == list.getString(R.string.lay_bottom_add) }.performClick()
        val add = Robolectric.buildActivity(AddFactoryActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val name = add.findViewById<AutoCompleteTextView>(R.id.ed_shop_name)
        name.setText("一三配送")
        // Exactly one suggestion must match the typed prefix, and the popup must be showing,
        // before a row is picked.
        idleUntil { name.adapter?.count == 1 && name.isPopupShowing }
        // A throwaway `ListView` borrows the field's adapter and item listener, so clicking its
        // row 0 runs the field's own selection handler without touching the popup window.
        ListView(add).apply { adapter = name.adapter; onItemClickListener = name.onItemClickListener }.performItemClick(null, 0, 0)
        assertEquals("一三配送站", name.text.toString())
        views(add.window.decorView).filterIsInstance<Button>().single().performClick()
        idleUntil { add.isFinishing }
        assertEquals(listOf("一三配送站"), points(factory).map { it.shop_name })

        // The list screen started the add screen for a result; handing `RESULT_OK` back on that
        // same intent lets the list reload, as it would on return.
        shadowOf(list).receiveResult(shadowOf(list).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val rows = list.recyclerView!!
        idleUntil { (rows.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() && rows.findViewHolderForAdapterPosition(0) != null }
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(texts(row).contains("共享仓：一三配送站"))
        row.performClick()
        val stock = Robolectric.buildActivity(PointStockActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        idleUntil { stock.findViewById<TextView>(R.id.tv_point_name).text.isNotEmpty() }
        assertEquals("一三配送站", stock.findViewById<TextView>(R.id.tv_point_name).text.toString())

        // The row view captured above is still the one at position 0, so its delete button is
        // clicked after the stock screen was opened.
        row.findViewById<View>(R.id.bt_point_del).performClick()
        confirmDialog()
        idleUntil { (rows.adapter as BaseQuickAdapter<*, *>).data.isEmpty() }
        assertTrue(points(factory).isEmpty())
    }

    @Test fun aPointOpensTheGoodsOfAFactoryItHoldsStockOf() {
        startBackend()
        // The account is logged in without a `register` call, so it must already be known to the
        // backend with stock of a factory.
        loginAs("13800000001")
        val manage = Robolectric.buildActivity(DeliveryManageActivity::class.java).setup().get()
        val rows = manage.recyclerView!!
        idleUntil { texts(rows).contains("街角咖啡") }
        assertTrue(texts(rows.findViewHolderForAdapterPosition(0)!!.itemView).contains("街角咖啡"))
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // `DeliveryManageActivity` starts the stock screen for a result, so its intent is taken
        // from the for-result queue.
        val intent: Intent = shadowOf(manage).nextStartedActivityForResult.intent
        val goods = Robolectric.buildActivity(PointStockActivity::class.java, intent).setup().get()
        idleUntil { texts(goods.findViewById(R.id.rv_content)).contains("拿铁咖啡") }
        assertEquals("街角咖啡", goods.findViewById<TextView>(R.id.tv_point_name).text.toString())
        assertTrue(texts(goods.findViewById(R.id.rv_content)).contains("拿铁咖啡"))
    }
}
