package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v4.view.ViewPager
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.confirmDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.releaseGoods
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.shown
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.views
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Purchase orders between shops: a factory ships a point's paid purchase order from its cargo orders, and the point confirms receipt from its own. */
@RunWith(RobolectricTestRunner::class)
class CargoOrderActivityTest {
    /** Opens the cargo orders with [intent] (the factory menu's has no extras) on tab [tab], presses [button] and confirms. */
    private fun press(intent: Intent, tab: Int, button: String) {
        val root = Robolectric.buildActivity(CargoOrderActivity::class.java, intent).setup().get().window.decorView
        views(root).filterIsInstance<ViewPager>().first().currentItem = tab
        idleUntil { shown(root, button) != null }
        shown(root, button)!!.performClick()
        confirmDialog()
    }

    /** A factory opens [shop] with [phone] and the point 13800000000 buys and pays a purchase order of its goods; gives the order's status as the factory reads it. */
    private fun paidOrder(phone: String, shop: String): () -> Int? {
        startBackend()
        val factory = openShop(phone, shop)
        val goodsId = releaseGoods(factory, "米酒", "8", "20")
        val point = loginAs("13800000000")
        val orderNo = request(HttpItem("createOrderImmediately", mapOf("token" to point, "buyerBuType" to "SHOP", "orderType" to "2",
            "skuListJson" to "[{\"goodsId\":\"$goodsId\",\"goodsNum\":1}]")))[0].getValue<String>("orderNo")!!
        val payNo = request(HttpItem("createPay", mapOf("token" to point, "orderNo" to orderNo, "payPwd" to "123456")))[0].getValue<String>("payNo")
        request(HttpItem("callbackWallet", mapOf("token" to point, "orderNo" to orderNo, "payNo" to payNo, "payPwd" to "123456")))
        return { request(HttpItem("orderDetailBySaler", mapOf("token" to factory, "order_id" to orderNo)))[0].getData<OrderList>()!!.flowStatus }
    }

    @Test fun aFactoryShipsAPurchaseOrderAndThePointReceivesIt() {
        val status = paidOrder("13100000008", "一三米酒坊")

        loginAs("13100000008")
        press(Intent(RuntimeEnvironment.getApplication(), CargoOrderActivity::class.java), 0, "确认发货")
        idleUntil { status() == 3 }
        assertEquals(3, status())

        loginAs("13800000000")
        press(Intent(RuntimeEnvironment.getApplication(), CargoOrderActivity::class.java).putExtra("shopType", 0).putExtra("orderType", 2), 1, "确认收货")
        idleUntil { status() == 4 }
        assertEquals(4, status())
    }

    @Test fun aFactoryReturnsAPaidPurchaseOrder() {
        val status = paidOrder("13100000009", "一三酱园")
        loginAs("13100000009")
        press(Intent(RuntimeEnvironment.getApplication(), CargoOrderActivity::class.java), 0, "退货")
        idleUntil { status() == 5 }
        assertEquals(5, status())
    }
}
