/*
 * Tests the shop owner's StatisticsActivity and ShopAssetActivity against the test backend. Each
 * test opens a shop with one goods. The first has a second user touch that goods, then logs the
 * owner back in and expects that user's phone in the visitor list and in the detail dialog. The
 * second runs a whole order through the backend with the buyer's and seller's tokens in turn, then
 * expects the received income on the assets screen.
 */
package com.zennoren.apk.xcnet.activity

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.releaseGoods
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.widget.RollNumberView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The shop's statistics list who visited its goods; its assets show what received orders brought in. */
@RunWith(RobolectricTestRunner::class)
class StatisticsActivityTest {
    /** Opens a shop with one goods for a new owner [phone]; gives the owner's token and the goods id. */
    private fun shopWithGoods(phone: String): Pair<String, String?> {
        val token = openShop(phone, "一三茶舍")
        // goodsId may be null, as the Pair's type allows. It is passed on as is.
        return token to releaseGoods(token, "龙井", "30", "9")
    }

    @Test fun listsAVisitOfTheShopsGoods() {
        startBackend()
        val (_, goodsId) = shopWithGoods("13100000001")
        register("13100000002")
        // This collect-status query by the second user is the only contact the visitor has with
        // the goods. The visitor row asserted below must therefore come from it.
        request(HttpItem("userGetGoodsCollectStatus", mapOf("token" to loginAs("13100000002"), "goods_id" to goodsId)))
        // The owner is logged in again, since the visitor's login above switched the user the
        // screen loads for.
        loginAs("13100000001")
        val activity = Robolectric.buildActivity(StatisticsActivity::class.java).setup().get()
        val list = activity.recyclerView!!
        // The adapter is read through a star projection, because only the count matters. The bound
        // view holder at position 0 is needed for the row clicked below.
        idleUntil { (list.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("13100000002", row.findViewById<TextView>(R.id.tv_statistics_name).text.toString())
        row.performClick()
        // The row opens a dialog headed with the visitor's phone followed by "的基本信息".
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("13100000002的基本信息"))
    }

    @Test fun assetsShowTheIncomeOfAReceivedOrder() {
        startBackend()
        val (seller, goodsId) = shopWithGoods("13100000003")
        val buyer = loginAs("13800000001")
        // Each order step uses the token of the side that performs it: buyer creates, pays and
        // confirms; seller ships.
        val orderNo = request(HttpItem("createOrderImmediately", mapOf("token" to buyer, "buyerBuType" to "CUSTOMER", "deliverWay" to "2", "orderType" to "1",
            "skuListJson" to "[{\"goodsId\":\"$goodsId\",\"goodsNum\":1}]")))[0].getValue<String>("orderNo")!!
        val payNo = request(HttpItem("createPay", mapOf("token" to buyer, "orderNo" to orderNo, "payPwd" to "123456")))[0].getValue<String>("payNo")
        request(HttpItem("callbackWallet", mapOf("token" to buyer, "orderNo" to orderNo, "payNo" to payNo, "payPwd" to "123456")))
        // The order number is sent both as order_id and as orderNo.
        request(HttpItem("sendoutGoods", mapOf("token" to seller, "order_id" to orderNo, "orderNo" to orderNo, "expressCompany" to "顺丰", "expressNo" to "SF1")))
        request(HttpItem("confirmReceipt", mapOf("token" to buyer, "order_id" to orderNo, "orderNo" to orderNo)))
        loginAs("13100000003")
        val activity = Robolectric.buildActivity(ShopAssetActivity::class.java).setup().get()
        val money = activity.findViewById<RollNumberView>(R.id.tv_money)
        idleUntil { money.text.toString().toDoubleOrNull() == 30.0 }
        // Delta 0.0 demands exactly 30.0, the income of one piece of the goods released above with
        // "30".
        assertEquals(30.0, money.text.toString().toDouble(), 0.0)
    }
}
