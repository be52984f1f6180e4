/*
 * Each test builds a real unpaid order over the backend. `order()` adds an address and one cart
 * line, reads the cart item id back, and creates the order from it. `paySheet()` opens
 * `GoodsConfirmActivity` on that order number, presses pay, and returns the sheet dialog once its
 * content is visible; it also stores the activity in `screen` for tests that read its window.
 * Outcomes are judged on screen (the started activity, on-screen text or a toast) and at the
 * server through `cashPurse` and the order's `flowStatus`. There 1 is the unpaid state asserted
 * after a refusal, and 2 the state after a wallet payment.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.BuyCar
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Order confirmation and payment from the wallet with the pay password; a wrong password and a short balance refused on screen; WeChat Pay without WeChat leaves the order unpaid. */
@RunWith(RobolectricTestRunner::class)
class GoodsConfirmActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by `paySheet`, so it can be read only after that helper has run in the same test.
     */
    private lateinit var screen: GoodsConfirmActivity

    /**
     * Runs before each test, which is why none of the tests starts the backend itself.
     */
    @Before fun server() = startBackend()

    /** An order of one latte for [token], with a delivery address. */
    private fun order(token: String): String {
        // One pair, reused as the first map entry of every request below.
        val t = "token" to token
        request(HttpItem("userAddAddress", mapOf(t, "c_name" to "周鲜果", "phone" to "13800000001", "province" to "北京市", "city" to "北京市",
            "district" to "西城区", "address_detail" to "西单北大街120号")),
            HttpItem("addSku", mapOf(t, "orderType" to "1", "deliverWay" to "1", "goodsId" to "G101", "goodsUnit" to "杯", "skuId" to "1", "goodsNum" to "1")))
        // `single()` on both the cart and its items requires this account's cart to hold exactly
        // one group with one line; any leftover line fails here.
        val line = request(HttpItem("shoppingCartList", mapOf(t)))[0].getData<List<BuyCar>>()!!.single().items!!.single()
        // The cart item id goes out as the indexed form field `selectedCartItemIds[0]`; the new
        // order number comes back as the `orderNo` value.
        return request(HttpItem("createOrder2", mapOf(t, "orderType" to "1", "deliverWay" to "1", "buyerBuType" to "CUSTOMER",
            "selectedCartItemIds[0]" to line.cartitemId.toString())))[0].getValue<String>("orderNo")!!
    }

    /** Opens the confirmation screen of [orderNo] and its pay sheet, loaded. */
    private fun paySheet(orderNo: String): Dialog {
        val intent = Intent(app, GoodsConfirmActivity::class.java).putExtra("order_id", orderNo)
        screen = Robolectric.buildActivity(GoodsConfirmActivity::class.java, intent).setup().get()
        idleUntil { screen.findViewById<TextView>(R.id.tv_bill_name).text.isNotEmpty() }
        screen.findViewById<View>(R.id.bt_bill_pay).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // `ll_content` turning visible marks the sheet as loaded, so payment choices are only
        // touched after it.
        idleUntil { sheet.findViewById<View>(R.id.ll_content).visibility == View.VISIBLE }
        return sheet
    }

    private fun payWithPassword(sheet: Dialog, password: String) {
        // Steps run in this order: press pay on the sheet, then type the password, then submit it.
        sheet.findViewById<View>(R.id.btn_pay).performClick()
        sheet.findViewById<EditText>(R.id.ed_password).setText(password)
        sheet.findViewById<View>(R.id.bt_submit_password).performClick()
    }

    private fun cash(token: String) = request(HttpItem("userGetMyIndexInfo2", mapOf("token" to token)))[0].getValue<Double>("cashPurse")!!

    private fun status(token: String, orderNo: String) =
        request(HttpItem("orderDetailByBuyer", mapOf("token" to token, "orderNo" to orderNo)))[0].getData<OrderList>()!!.flowStatus

    @Test fun paysTheOrderFromTheWalletAndShowsTheResult() {
        val token = loginAs("13800000001")
        val orderNo = order(token)
        val before = cash(token)
        payWithPassword(paySheet(orderNo), "123456")
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(PaySuccessActivity::class.java.name, next.component!!.className)
        // The assertion expects the one-latte order to cost 18.0, so a wallet payment must lower
        // `cashPurse` by exactly that, within 0.001 for floating error.
        assertEquals(before - 18.0, cash(token), 0.001)
        assertEquals(2, status(token, orderNo))

        val result = Robolectric.buildActivity(PaySuccessActivity::class.java, next).setup().get()
        idleUntil { result.findViewById<TextView>(R.id.tv_pay_number).text.toString() == orderNo }
        assertEquals(orderNo, result.findViewById<TextView>(R.id.tv_pay_number).text.toString())
    }

    @Test fun aWrongPayPasswordIsRefusedAndTheOrderStaysUnpaid() {
        val token = loginAs("13800000001")
        val orderNo = order(token)
        payWithPassword(paySheet(orderNo), "654321")
        idleUntil { "支付密码错误" in texts(screen.window.decorView) }
        assertTrue("支付密码错误" in texts(screen.window.decorView))
        // `nextStartedActivity` removes what it returns, so null here means a refused payment
        // queued no new screen at all.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(1, status(token, orderNo))
    }

    /**
     * A freshly registered account is used, so its wallet holds nothing; the cash row must be
     * hidden and `rb_ali` preselected.
     */
    @Test fun anEmptyWalletLeavesOnlyOnlinePayment() {
        register("13500000003")
        val sheet = paySheet(order(loginAs("13500000003")))
        assertFalse(sheet.findViewById<View>(R.id.rl_cash).isShown)
        assertTrue(sheet.findViewById<RadioButton>(R.id.rb_ali).isChecked)
    }

    /**
     * Runs under Robolectric's native graphics mode, unlike the other tests in this class.
     */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun weChatPayWithoutWeChatLeavesTheOrderUnpaid() {
        register("13500000020")
        val token = loginAs("13500000020")
        val orderNo = order(token)
        val sheet = paySheet(orderNo)
        // `rl_wechat` selects the WeChat method before pay is pressed; with no WeChat installed
        // the flow must end at the toast, with no screen started and the order still at status 1.
        sheet.findViewById<View>(R.id.rl_wechat).performClick()
        sheet.findViewById<View>(R.id.btn_pay).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "请先安装微信" }
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(1, status(token, orderNo))
    }
}
