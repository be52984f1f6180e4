/*
 * Tests the add and edit flow of the address screens against the local backend for a freshly
 * registered and logged-in user. Each screen the list starts is built by hand from the intent the
 * list started. After each submit, the test hands the list RESULT_OK for that same intent, as a
 * finished child screen would. Rows are checked through the adapter's data, not its views, so they
 * only need to arrive, not be laid out.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.AddressAdapter
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.pickRegions
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.withText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The address list: a new address added with the region picker, listed on return, then moved to another district. */
@RunWith(RobolectricTestRunner::class)
class AddressActivityTest {
    @Test fun addsAnAddressPickedFromTheRegionsAndListsIt() {
        startBackend()
        register("13500000004")
        loginAs("13500000004")
        val app = RuntimeEnvironment.getApplication()
        val list = Robolectric.buildActivity(AddressActivity::class.java).setup().get()
        withText(list.window.decorView, "添加")!!.performClick()
        val toAdd = shadowOf(app).nextStartedActivity
        val add = Robolectric.buildActivity(AddAddressActivity::class.java, toAdd).setup().get()
        add.findViewById<DelEditText>(R.id.ed_name).setText("赵六")
        add.findViewById<DelEditText>(R.id.ed_phone).setText("13500000004")
        add.findViewById<View>(R.id.tv_address).performClick()
        // Three picks are made in the one region list, in order. The address field must then show
        // them joined by two spaces.
        pickRegions("北京市", "北京市", "朝阳区")
        assertEquals("北京市  北京市  朝阳区", add.findViewById<TextView>(R.id.tv_address).text.toString())
        add.findViewById<DelEditText>(R.id.ed_xx_address).setText("建国路88号")
        add.findViewById<View>(R.id.bt_submit).performClick()
        // Saving goes over the network, so the result is given to the list only once the add
        // screen is finishing.
        idleUntil { add.isFinishing }
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, null)

        val adapter = list.recyclerView!!.adapter as AddressAdapter
        // The list reloads asynchronously, so its data is polled until at least one row is there
        // before single() insists on exactly one.
        idleUntil { adapter.data.isNotEmpty() }
        val address = adapter.data.single()
        assertEquals("赵六", address.c_name)
        assertEquals("朝阳区", address.district)
        assertEquals("建国路88号", address.address_detail)

        // Moved to another district from its edit button, it stays one address.
        list.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_edit).performClick()
        val toEdit = shadowOf(app).nextStartedActivity
        val edit = Robolectric.buildActivity(AddAddressActivity::class.java, toEdit).setup().get()
        edit.findViewById<View>(R.id.tv_address).performClick()
        // Only the region changes here. The name, phone and detail fields keep what the edit
        // screen loaded.
        pickRegions("北京市", "北京市", "西城区")
        edit.findViewById<View>(R.id.bt_submit).performClick()
        idleUntil { edit.isFinishing }
        shadowOf(list).receiveResult(toEdit, Activity.RESULT_OK, null)
        // singleOrNull gives null while there are two rows, so an edit saved as a second address
        // never satisfies this wait and fails the next assertion.
        idleUntil { adapter.data.singleOrNull()?.district == "西城区" }
        assertEquals(listOf("西城区"), adapter.data.map { it.district })
    }
}
