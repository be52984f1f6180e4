/*
 * Creates and pays a self-pickup order through direct backend requests, with deliverWay 2 and the
 * goods given as JSON instead of a cart. It then checks that the self-take list shows the order.
 * The order's first row in the list must open the order details with the order number as order_id.
 */
package com.zennoren.apk.xcnet.activity

import com.zennoren.apk.xcnet.fragment.OrderFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Self-take orders: a paid order to pick up at the shop is listed, and its row opens the order's details. */
@RunWith(RobolectricTestRunner::class)
class SelfTakeActivityTest {
    @Test fun listsAPaidPickUpOrderAndOpensIt() {
        startBackend()
        val t = "token" to loginAs("13800000001")
        // createOrderImmediately takes the goods from skuListJson, so no cart line is needed.
        val orderNo = request(HttpItem("createOrderImmediately", mapOf(t, "orderType" to "1", "deliverWay" to "2",
            "skuListJson" to """[{"goodsId":"G102","goodsUnit":"份","skuId":"","goodsNum":1}]""")))[0].getValue<String>("orderNo")!!
        // Pays without an addressId; callbackWallet then settles the payment from the wallet.
        val payNo = request(HttpItem("createPay", mapOf(t, "orderNo" to orderNo, "payPwd" to "123456", "payType" to "ALI_APP")))[0].getValue<String>("payNo")!!
        request(HttpItem("callbackWallet", mapOf(t, "orderNo" to orderNo, "payNo" to payNo, "payPwd" to "123456")))

        val activity = Robolectric.buildActivity(SelfTakeActivity::class.java).setup().get()
        val list = activity.recyclerView!!
        // Re-reads the adapter on each call and drops null rows.
        val data = { (list.adapter as OrderFragment.OrderAdapter2).data.filterNotNull() }
        idleUntil { data().any { it.parent?.orderNo == orderNo } }
        // The first row belonging to the order; it may be off screen, hence the scroll and the
        // wait for its view holder.
        val at = data().indexOfFirst { it.parent?.orderNo == orderNo }
        list.scrollToPosition(at)
        idleUntil { list.findViewHolderForAdapterPosition(at) != null }
        list.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, next.component!!.className)
        assertEquals(orderNo, next.getStringExtra("order_id"))
    }
}
