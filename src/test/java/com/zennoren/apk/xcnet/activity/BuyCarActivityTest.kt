/*
 * Tests the cart screen against the local backend after goods are put in the cart with addSku
 * requests. The adapter mixes row kinds, and a row whose item has a non-null child is a goods
 * line. So positions come from the data, and each view holder is awaited, since rows bind only
 * after layout. The first test ticks a line, raises its quantity, and settles it. It then checks
 * the order that GoodsConfirmActivity is started for. The second test ticks two lines, which must
 * not be settled together.
 */
package com.zennoren.apk.xcnet.activity

import android.view.View
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.BuyCarAdapter
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.withText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The cart: a line ticked, its quantity raised, settled into an order that the confirmation screen opens with; one shop's goods ticked at a time. */
@RunWith(RobolectricTestRunner::class)
class BuyCarActivityTest {
    @Test fun ticksRaisesAndSettlesALine() {
        startBackend()
        register("13500000002")
        val token = loginAs("13500000002")
        request(HttpItem("addSku", mapOf("token" to token, "orderType" to "1", "deliverWay" to "1", "goodsId" to "G102", "goodsUnit" to "份", "skuId" to "", "goodsNum" to "1")))
        val activity = Robolectric.buildActivity(BuyCarActivity::class.java).setup().get()
        val list = activity.recyclerView!!
        val adapter = list.adapter as BuyCarAdapter
        // The line is looked for at position 1, so the wait covers both the cart data arriving and
        // that holder being bound.
        idleUntil { adapter.data.any { it.child != null } && list.findViewHolderForAdapterPosition(1) != null }
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        row.findViewById<View>(R.id.scb_car_content).performClick()
        assertEquals("共1件商品", activity.findViewById<TextView>(R.id.tv_car_count).text.toString())
        row.findViewById<View>(R.id.npv_count).findViewById<View>(R.id.btn_add).performClick()
        // The raise goes to the server, so its cart count is polled until it reads 2. Each poll
        // runs its own request, which idles the looper as well.
        idleUntil { request(HttpItem("myShoppingCartNumber", mapOf("token" to token)))[0].getData<Int>() == 2 }
        val count = { activity.findViewById<TextView>(R.id.tv_car_count).text.toString() }
        idleUntil { count() == "共2件商品" }
        assertEquals("共2件商品", count())

        // Settling creates the order before the next screen starts, so the test waits until a
        // started activity is queued.
        withText(activity.window.decorView, "去结算")!!.performClick()
        val app = RuntimeEnvironment.getApplication()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(GoodsConfirmActivity::class.java.name, next.component!!.className)
        val order = request(HttpItem("orderListPageByBuyer", mapOf("token" to token, "status" to "0", "orderType" to "1")))[0]
            .getData<PageData2<List<OrderList>>>()!!.list!!.single()
        // The confirmation screen must get the new order's number under the order_id extra.
        assertEquals(order.orderNo, next.getStringExtra("order_id"))
        assertEquals(2, order.goodsItems!!.single().goodsNum)
        // One line of quantity 2 gives a payable amount of 30.0, compared within 0.001.
        assertEquals(30.0, order.shouldPayment, 0.001)
    }

    @Test fun ticksGoodsOfOneShopAtATime() {
        startBackend()
        register("13500000010")
        val t = "token" to loginAs("13500000010")
        request(HttpItem("addSku", mapOf(t, "orderType" to "1", "deliverWay" to "1", "goodsId" to "G102", "goodsUnit" to "份", "skuId" to "", "goodsNum" to "1")),
            HttpItem("addSku", mapOf(t, "orderType" to "1", "deliverWay" to "1", "goodsId" to "G103", "goodsUnit" to "斤", "skuId" to "", "goodsNum" to "2")))
        val activity = Robolectric.buildActivity(BuyCarActivity::class.java).setup().get()
        val list = activity.recyclerView!!
        val adapter = list.adapter as BuyCarAdapter
        val lines = { adapter.data.withIndex().filter { it.value?.child != null } }
        // Both goods lines must be in the data and bound before ticking starts.
        idleUntil { lines().size == 2 && lines().all { list.findViewHolderForAdapterPosition(it.index) != null } }
        lines().map { it.index }.forEach { at ->
            idleUntil { list.findViewHolderForAdapterPosition(at) != null }
            list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<View>(R.id.scb_car_content).performClick()
        }
        assertEquals("暂不支持跨店铺结算", ShadowToast.getTextOfLatestToast())
        // The later tick wins. The first line is cleared, the second stays ticked, and the footer
        // counts its quantity of 2.
        assertEquals(listOf(false, true), lines().map { it.value.child!!.isCheck() })
        assertEquals("共2件商品", activity.findViewById<TextView>(R.id.tv_car_count).text.toString())
    }
}
