package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.openShop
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

/** Shop settings: the owner changes name, phone, address and deduction rate; the settings screen and the shop's info page show them. */
@RunWith(RobolectricTestRunner::class)
class ShopSettingActivityTest {

    private fun setting() = Robolectric.buildActivity(ShopSettingActivity::class.java).setup().get().also { a ->
        idleUntil { a.findViewById<EditText>(R.id.ed_deduction).text.isNotEmpty() }
    }

    @Test fun theOwnerChangesTheSettingsAndTheShopShowsThem() {
        startBackend()
        openShop("13300000002", "三三茶馆")
        val activity = setting()
        assertEquals("10", activity.findViewById<EditText>(R.id.ed_deduction).text.toString())
        activity.findViewById<EditText>(R.id.ed_app).setText("三三茶馆App")
        activity.findViewById<EditText>(R.id.ed_phone).setText("13300000022")
        activity.findViewById<EditText>(R.id.ed_xx_area).setText("王府井大街1号")
        activity.findViewById<EditText>(R.id.ed_deduction).setText("12")
        activity.findViewById<TextView>(R.id.tv_title_right).performClick()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)

        val again = setting()
        assertEquals("三三茶馆App", again.findViewById<EditText>(R.id.ed_app).text.toString())
        assertEquals("12", again.findViewById<EditText>(R.id.ed_deduction).text.toString())

        val webId = request(HttpItem("publicGetNearbyShopListByPage", mapOf("searchKeyWords" to "三三茶馆")))[0]
            .getData<com.zennoren.apk.xcnet.bean.PageData<List<com.zennoren.apk.xcnet.bean.ShopNearby>>>()!!.results!!.single().web_id
        val info = Robolectric.buildActivity(ShopInfoActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity::class.java)
            .putExtra("webId", "$webId")).setup().get()
        idleUntil { texts(info.window.decorView).contains("王府井大街1号") }
        assertTrue(texts(info.window.decorView).containsAll(listOf("王府井大街1号", "13300000022")))
    }
}
