package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.AddressAdapter
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.widget.DelEditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The address list: a new address added with the region picker, listed on return. */
@RunWith(RobolectricTestRunner::class)
class AddressActivityTest {
    private fun withText(v: View, text: String): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { withText(g.getChildAt(it), text) } }

    @Test fun addsAnAddressPickedFromTheRegionsAndListsIt() {
        startBackend()
        request(HttpItem("register", mapOf("phone" to "13500000004", "userPwd" to "123456", "parentWorkerId" to "")))
        loginAs("13500000004")
        val app = RuntimeEnvironment.getApplication()
        val list = Robolectric.buildActivity(AddressActivity::class.java).setup().get()
        withText(list.window.decorView, "添加")!!.performClick()
        val toAdd = shadowOf(app).nextStartedActivity
        val add = Robolectric.buildActivity(AddAddressActivity::class.java, toAdd).setup().get()
        add.findViewById<DelEditText>(R.id.ed_name).setText("赵六")
        add.findViewById<DelEditText>(R.id.ed_phone).setText("13500000004")
        add.findViewById<View>(R.id.tv_address).performClick()
        val picker = ShadowDialog.getLatestDialog()
        val regions = (picker.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as ListView
        listOf("北京市", "北京市", "朝阳区").forEach { name ->
            val at = (0 until regions.adapter.count).first { regions.adapter.getItem(it) == name }
            regions.performItemClick(null, at, at.toLong())
        }
        assertEquals("北京市  北京市  朝阳区", add.findViewById<TextView>(R.id.tv_address).text.toString())
        add.findViewById<DelEditText>(R.id.ed_xx_address).setText("建国路88号")
        add.findViewById<View>(R.id.bt_submit).performClick()
        idleUntil { add.isFinishing }
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, null)

        val adapter = list.recyclerView!!.adapter as AddressAdapter
        idleUntil { adapter.data.isNotEmpty() }
        val address = adapter.data.single()
        assertEquals("赵六", address.c_name)
        assertEquals("朝阳区", address.district)
        assertEquals("建国路88号", address.address_detail)
    }
}
