/*
 * Makes one paid order through request calls, then works the seller's screens. A seller opens a
 * shop and releases goods, a buyer orders one item, pays and confirms the wallet callback, and the
 * session switches back to the seller. The seller's order list shows the send button; the dialog
 * takes a carrier and a number; the backend is polled until the order's status changes; and the
 * detail screen must show both values. The request steps must come first, because the list only
 * offers sending for a paid order.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.OrderActivity
import com.zennoren.apk.xcnet.activity.OrderDetailActivity
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.releaseGoods
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.shown
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The seller's orders: a paid order waits in the shop's "to send" list; the seller sends it out with carrier and number, and its detail shows them. */
@RunWith(RobolectricTestRunner::class)
class OrderFragmentTest {
    @Test fun theSellerSendsAPaidOrderOut() {
        startBackend()
        // openShop and releaseGoods return the seller's token and the new goods id, which the
        // later requests use.
        val seller = openShop("13300000006", "三三皂坊")
        val goodsId = releaseGoods(seller, "手工皂", "10", "5")
        val buyer = loginAs("13800000001")
        // The order is placed directly from one goods entry, with a quantity of 1 written as a
        // JSON array in skuListJson.
        val orderNo = request(HttpItem("createOrderImmediately", mapOf("token" to buyer, "buyerBuType" to "CUSTOMER", "deliverWay" to "2", "orderType" to "1",
            "skuListJson" to "[{\"goodsId\":\"$goodsId\",\"goodsNum\":1}]")))[0].getValue<String>("orderNo")!!
        // The payNo from createPay is needed by callbackWallet, which pays the order with the same
        // pay password.
        val payNo = request(HttpItem("createPay", mapOf("token" to buyer, "orderNo" to orderNo, "payPwd" to "123456")))[0].getValue<String>("payNo")
        request(HttpItem("callbackWallet", mapOf("token" to buyer, "orderNo" to orderNo, "payNo" to payNo, "payPwd" to "123456")))
        // After this the screens act as the seller, while the token in seller is still used for
        // the backend check below.
        loginAs("13300000006")

        // The type and position extras choose the list in which the test expects the paid order to
        // appear.
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderActivity::class.java).putExtra("type", 4).putExtra("position", 2)
        val orders = Robolectric.buildActivity(OrderActivity::class.java, intent).setup().get()
        val root = orders.window.decorView
        idleUntil { shown(root, "立即发货") != null }
        shown(root, "立即发货")!!.performClick()
        // The latest dialog is the one that the send button just opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_real_1).setText("顺丰速运")
        dialog.findViewById<EditText>(R.id.et_real_2).setText("SF1001")
        dialog.findViewById<Button>(R.id.bt_sub).performClick()
        // Polls the backend through orderDetailBySaler rather than the screen, and counts the
        // order as sent once its flowStatus is 3.
        val sent = { request(HttpItem("orderDetailBySaler", mapOf("token" to seller, "order_id" to orderNo)))[0].getData<OrderList>()!!.flowStatus == 3 }
        idleUntil(sent)

        val detail = Robolectric.buildActivity(OrderDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java)
            .putExtra("type", 4).putExtra("order_id", orderNo)).setup().get()
        // Waiting for the number to show means the detail has loaded before either field is read.
        idleUntil { shown(detail.window.decorView, "SF1001") != null }
        assertEquals("顺丰速运", detail.findViewById<TextView>(R.id.tv_express_company).text.toString())
        assertEquals("SF1001", detail.findViewById<TextView>(R.id.tv_express_no).text.toString())
    }
}
