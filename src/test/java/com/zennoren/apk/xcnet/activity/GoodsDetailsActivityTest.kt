/*
 * `sheet()` does the shared setup. It starts the backend, registers and logs in a fresh phone,
 * opens goods 101's details and presses the given button. In the SKU dialog it checks that the
 * count starts at 1, picks option 1 in the attribute group at child index 1, and checks the price
 * shown. One test submits to the cart and reads the cart line back. The other also picks option 1
 * in the group at child index 3, submits as a direct purchase, and fetches the created order by
 * the `order_id` handed to the confirmation screen.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.LinearLayout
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Goods details: a size chosen in the SKU sheet (opened at one piece, priced by the size) and put into the cart, or bought at once for pick-up. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailsActivityTest {
    /** Opens the latte's details as the user [phone] and the SKU sheet of [button], with the large size chosen. */
    private fun sheet(phone: String, button: Int): Pair<String, Dialog> {
        startBackend()
        register(phone)
        val token = loginAs(phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity::class.java).putExtra("srcId", "101")
        val activity = Robolectric.buildActivity(GoodsDetailsActivity::class.java, intent).setup().get()
        idleUntil { "拿铁咖啡" in texts(activity.window.decorView) }
        activity.findViewById<View>(button).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The count field's id is looked up in `com.zennoren.apk.yybb.R`, not this package's `R`.
        assertEquals("1", sheet.findViewById<EditText>(com.zennoren.apk.yybb.R.id.ed_count).text.toString())
        ((sheet.findViewById<LinearLayout>(R.id.ll_sku_attrs).getChildAt(1) as RadioGroup).getChildAt(1) as RadioButton).performClick()
        // After option 1 of the group at child index 1 is picked, the price at quantity one must
        // read ¥ 21.00.
        assertEquals("¥ 21.00", sheet.findViewById<TextView>(R.id.tv_sku_price).text.toString())
        return token to sheet
    }

    @Test fun addsTheChosenSizeToTheCart() {
        val (token, sheet) = sheet("13500000001", R.id.tv_add_car)
        sheet.findViewById<Button>(R.id.bt_sku_submit).performClick()
        // Flattens every group's lines into one list, with `orEmpty` covering a null cart or null
        // items; the lambda is re-run on each poll, so it reads fresh server state.
        val cart = { request(HttpItem("shoppingCartList", mapOf("token" to token)))[0].getData<List<BuyCar>>().orEmpty().flatMap { it.items.orEmpty() } }
        idleUntil { cart().isNotEmpty() }
        val line = cart().single()
        // `skuId` "2" is the option picked at index 1, priced at 21.0 per unit.
        assertEquals("2", line.skuId)
        assertEquals(21.0, line.unitPrice, 0.001)
    }

    @Test fun buysAtOnceForPickUpAndOpensTheConfirmation() {
        val (token, sheet) = sheet("13500000009", R.id.tv_details_buy)
        ((sheet.findViewById<LinearLayout>(R.id.ll_sku_attrs).getChildAt(3) as RadioGroup).getChildAt(1) as RadioButton).performClick()
        // The pick just above, option 1 in the group at child index 3, must make the order come
        // back with `deliverWay` 2 and 21.0 to pay.
        sheet.findViewById<Button>(R.id.bt_sku_submit).performClick()
        val app = RuntimeEnvironment.getApplication()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(GoodsConfirmActivity::class.java.name, next.component!!.className)
        // The confirmation screen receives the new order number as the `order_id` extra, which is
        // used to read the order as its buyer.
        val order = request(HttpItem("orderDetailByBuyer", mapOf("token" to token, "orderNo" to next.getStringExtra("order_id"))))[0].getData<OrderList>()!!
        assertEquals(2, order.deliverWay)
        assertEquals(21.0, order.shouldPayment, 0.001)
    }
}
