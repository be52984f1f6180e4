package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.LinearLayout
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.BuyCar
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Goods details: the goods shown, a size chosen in the SKU sheet and put into the cart. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailsActivityTest {
    @Test fun showsTheGoodsAndAddsTheChosenSizeToTheCart() {
        startBackend()
        request(HttpItem("register", mapOf("phone" to "13500000001", "userPwd" to "123456", "parentWorkerId" to "")))
        val token = loginAs("13500000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity::class.java).putExtra("srcId", "101")
        val activity = Robolectric.buildActivity(GoodsDetailsActivity::class.java, intent).setup().get()
        idleUntil { "拿铁咖啡" in texts(activity.window.decorView) }

        activity.findViewById<android.view.View>(R.id.tv_add_car).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        val sizes = sheet.findViewById<LinearLayout>(R.id.ll_sku_attrs).getChildAt(1) as RadioGroup
        (sizes.getChildAt(1) as RadioButton).performClick()
        sheet.findViewById<Button>(R.id.bt_sku_submit).performClick()
        val cart = { request(HttpItem("shoppingCartList", mapOf("token" to token)))[0].getData<List<BuyCar>>().orEmpty().flatMap { it.items.orEmpty() } }
        idleUntil { cart().isNotEmpty() }
        val line = cart().single()
        assertEquals("2", line.skuId)
        assertEquals(21.0, line.unitPrice, 0.001)
    }
}
