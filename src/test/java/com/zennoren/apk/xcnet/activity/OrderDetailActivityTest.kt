/*
 * Builds an unpaid order for three units of G103 through the cart, using direct backend requests.
 * It then opens the buyer's order detail screen on that order and checks the shop, goods,
 * quantity, number and state shown. Tapping the pay button must start the confirmation screen for
 * the same order number.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.widget.TextView
import com.zennoren.apk.xcnet.bean.BuyCar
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zennoren.apk.yybb.R as YybbR

/** The buyer's order details: the order's shop, goods, number and state, and its pay button leading to the confirmation screen. */
@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {
    @Test fun showsAnUnpaidOrderAndOpensItsPayment() {
        startBackend()
        register("13500000006")
        val t = "token" to loginAs("13500000006")
        // goodsNum 3 is what the detail screen later shows as x3.
        request(HttpItem("addSku", mapOf(t, "orderType" to "1", "deliverWay" to "1", "goodsId" to "G103", "goodsUnit" to "斤", "skuId" to "", "goodsNum" to "3")))
        // The newly registered user's cart holds only this line, which single requires.
        val line = request(HttpItem("shoppingCartList", mapOf(t)))[0].getData<List<BuyCar>>()!!.single().items!!.single()
        val orderNo = request(HttpItem("createOrder2", mapOf(t, "orderType" to "1", "deliverWay" to "1", "buyerBuType" to "CUSTOMER",
            "selectedCartItemIds[0]" to line.cartitemId.toString())))[0].getValue<String>("orderNo")!!

        val app = RuntimeEnvironment.getApplication()
        // The screen is opened with type 3 and the order number as order_id; the order is not
        // paid, so its state must read 待付款.
        val intent = Intent(app, OrderDetailActivity::class.java).putExtra("type", 3).putExtra("order_id", orderNo)
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
        // The order number appearing anywhere in the window shows the detail has loaded.
        idleUntil { orderNo in texts(activity.window.decorView) }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf(orderNo, "周记鲜果 >", "红富士苹果", "x3", "待付款")))

        val pay = activity.findViewById<TextView>(YybbR.id.bt_order_right)
        assertEquals("立即支付", pay.text.toString())
        pay.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(GoodsConfirmActivity::class.java.name, next.component!!.className)
        assertEquals(orderNo, next.getStringExtra("order_id"))
    }
}
