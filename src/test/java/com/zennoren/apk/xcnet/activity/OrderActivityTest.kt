/*
 * Sets up orders through direct backend requests, then checks the buyer's order screens. An unpaid
 * order is cancelled and a shipped one received from buttons on their rows. The error view must
 * stay hidden while the list loads, and a tapped order notification must open the orders screen on
 * the right tab. order builds each order from the cart, and status reads the flowStatus back from
 * the buyer's detail request to verify the UI actions. Each test sets token before order, status
 * or press use it.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import cn.jpush.android.api.JPushInterface
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.AddressInfo
import com.zennoren.apk.xcnet.bean.BuyCar
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.OrderList.OrderListMultiItem
import com.zennoren.apk.xcnet.confirmDialog
import com.zennoren.apk.xcnet.fragment.OrderFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.receiver.MscPushReceiver
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.shown
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The buyer's orders, reached from "my orders" or a tapped order notification: an unpaid one cancelled and a shipped one received from its row buttons. */
@RunWith(RobolectricTestRunner::class)
class OrderActivityTest {
    /**
     * The buyer's token; each test assigns it before any helper reads it.
     */
    private lateinit var token: String

    /** An order of one sandwich, paid from the wallet when [pay]. */
    private fun order(pay: Boolean): String {
        val t = "token" to token
        request(HttpItem("addSku", mapOf(t, "orderType" to "1", "deliverWay" to "1", "goodsId" to "G102", "goodsUnit" to "份", "skuId" to "", "goodsNum" to "1")))
        // single on the carts and on their lines requires the cart to hold exactly this one line,
        // so it must be empty before addSku.
        val line = request(HttpItem("shoppingCartList", mapOf(t)))[0].getData<List<BuyCar>>()!!.single().items!!.single()
        val orderNo = request(HttpItem("createOrder2", mapOf(t, "orderType" to "1", "deliverWay" to "1", "buyerBuType" to "CUSTOMER",
            "selectedCartItemIds[0]" to line.cartitemId.toString())))[0].getValue<String>("orderNo")!!
        if (pay) {
            // Pays with the first saved address, so the buyer needs one before order(true) is
            // called.
            val address = request(HttpItem("userGetAddressList", mapOf(t)))[0].getData<List<AddressInfo>>()!!.first().id.toString()
            val payNo = request(HttpItem("createPay", mapOf(t, "orderNo" to orderNo, "addressId" to address, "payPwd" to "123456", "payType" to "ALI_APP")))[0]
                .getValue<String>("payNo")!!
            // Settles the payment from the wallet with the same pay password used to create it.
            request(HttpItem("callbackWallet", mapOf(t, "orderNo" to orderNo, "payNo" to payNo, "payPwd" to "123456")))
        }
        return orderNo
    }

    private fun status(orderNo: String) =
        request(HttpItem("orderDetailByBuyer", mapOf("token" to token, "orderNo" to orderNo)))[0].getData<OrderList>()!!.flowStatus

    /** Clicks the button [id] on the row of [orderNo] in [list], then confirms the question it asks. */
    private fun press(list: OrderFragment, orderNo: String, id: Int) {
        val rv = list.recyclerView!!
        val data = (rv.adapter as OrderFragment.OrderAdapter2).data
        // Finds the button row of the order, told apart from the order's other rows by its item
        // type.
        val at = data.indexOfFirst { it.parent?.orderNo == orderNo && it.itemType == OrderListMultiItem.TYPE_BUTTON }
        // Rows off screen have no view holder, so the list is scrolled to the row before it is
        // looked up.
        rv.scrollToPosition(at)
        idleUntil { rv.findViewHolderForAdapterPosition(at) != null }
        rv.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<View>(id).performClick()
        // The pressed button asks a question, and confirmDialog accepts it.
        confirmDialog()
    }

    @Test fun cancelsAnUnpaidOrderAndConfirmsReceiptOfAShippedOne() {
        startBackend()
        // The seller's token, used only to ship the paid order.
        val seller = loginAs("13800000000")
        token = loginAs("13800000001")
        // This address is what order(true) pays with.
        request(HttpItem("userAddAddress", mapOf("token" to token, "c_name" to "周鲜果", "phone" to "13800000001", "province" to "北京市", "city" to "北京市",
            "district" to "西城区", "address_detail" to "西单北大街120号")))
        val unpaid = order(false)
        val shipped = order(true)
        request(HttpItem("sendoutGoods", mapOf("token" to seller, "orderNo" to shipped, "expressCompany" to "顺丰", "expressNo" to "SF1001", "buType" to "SHOP")))

        val menu = Robolectric.buildActivity(MyOrderActivity::class.java).setup().get()
        idleUntil { menu.recyclerView?.findViewHolderForAdapterPosition(0) != null }
        menu.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val orders = Robolectric.buildActivity(OrderActivity::class.java, next).setup().get()
        // The all-orders tab is the fragment whose orderStatus argument is the empty string.
        val all = orders.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().first { it.arguments!!.getString("orderStatus") == "" }
        // Waits for at least four rows belonging to the two orders, since press needs each order's
        // button row in the adapter data.
        idleUntil { (all.recyclerView?.adapter as? OrderFragment.OrderAdapter2)?.data.orEmpty().count { it.parent?.orderNo in setOf(unpaid, shipped) } >= 4 }

        press(all, unpaid, com.zennoren.apk.yybb.R.id.bt_order_lift)
        // The backend, not the screen, is asked for the new flowStatus.
        idleUntil { status(unpaid) == 5 }
        assertEquals(5, status(unpaid))
        press(all, shipped, com.zennoren.apk.yybb.R.id.bt_order_right)
        idleUntil { status(shipped) == 4 }
        assertEquals(4, status(shipped))
    }

    @Test fun theErrorViewIsHiddenWhileThePagesLoad() {
        startBackend()
        token = loginAs("13800000001")
        val unpaid = order(false)
        val orders = Robolectric.buildActivity(OrderActivity::class.java).setup().get()
        val all = orders.supportFragmentManager.fragments.filterIsInstance<OrderFragment>().first { it.arguments!!.getString("orderStatus") == "" }
        idleUntil { (all.recyclerView?.adapter as? OrderFragment.OrderAdapter2)?.data.orEmpty().any { it.parent?.orderNo == unpaid } }
        // Once the order has loaded, no view may show the reload prompt text.
        assertNull(shown(orders.window.decorView, "点击重新加载"))
    }

    @Test fun aTappedOrderNotificationOpensTheOrders() {
        val app = RuntimeEnvironment.getApplication()
        // Calls the push receiver directly with the opened-notification action; the extras JSON
        // names an order notification with userType 1 and orderStatus 2.
        MscPushReceiver().onReceive(app, Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
            .putExtra(JPushInterface.EXTRA_EXTRA, "{\"notificationType\":\"order\",\"userType\":1,\"orderStatus\":2}"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(OrderActivity::class.java.name, opened.component!!.className)
        val orders = Robolectric.buildActivity(OrderActivity::class.java, opened).setup().get()
        // The opened screen must start on the page titled 待发货.
        assertEquals("待发货", orders.mViewPager!!.adapter!!.getPageTitle(orders.mViewPager!!.currentItem))
    }
}
