/*
 * Runs the member list screen against the test backend. It registers 24 members under parent
 * worker U1, then opens the list as 13800000000 with the method extra userGetCommonMemberInfo. It
 * checks the first page, the extra page loaded on scrolling to the end, and a remark set through
 * two dialogs that must then appear as the name of row 0.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.MemberAdapter
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The team list: a page of members, the next page as it scrolls to its end, and a remark set from a row. */
@RunWith(RobolectricTestRunner::class)
class MemberListActivityTest {
    @Test fun listsPagesAndRemarksMembers() {
        startBackend()
        // Phones run from 13700000000 to 13700000023, one for each index from 0 to 23.
        request(*Array(24) { HttpItem("register", mapOf("phone" to "1370000%04d".format(it), "userPwd" to "abc123", "parentWorkerId" to "U1")) })
        loginAs("13800000000")
        val intent = Intent(RuntimeEnvironment.getApplication(), MemberListActivity::class.java).putExtra("method", "userGetCommonMemberInfo")
        val activity = Robolectric.buildActivity(MemberListActivity::class.java, intent).setup().get()
        val list = activity.recyclerView!!
        val adapter = list.adapter as MemberAdapter
        // The first page holds 20 rows even though more members exist.
        idleUntil { adapter.data.size == 20 }
        assertEquals(20, adapter.data.size)

        list.scrollToPosition(adapter.itemCount - 1)
        // Scrolling to the last row brings in the next page; the total of 25 is one more than the
        // 24 registered above.
        idleUntil { adapter.data.size == 25 }
        assertEquals(25, adapter.data.size)

        list.scrollToPosition(0)
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // A new member has its opening date and no red-packet card.
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The date column must have the yyyy-MM-dd shape; the exact day is not fixed.
        assertTrue(row.findViewById<TextView>(R.id.tv_date).text.matches(Regex("\\d{4}-\\d{2}-\\d{2}")))
        assertEquals("", row.findViewById<TextView>(R.id.tv_card).text.toString())
        // Tapping the row opens the choice list, which is read from the latest dialog.
        row.performClick()
        val choices = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.kotlin_lv_items)
        // Position 1 is the second choice, and it opens the remark dialog that the next line reads
        // as the latest dialog.
        choices.performItemClick(null, 1, 1)
        val remark = ShadowDialog.getLatestDialog()
        remark.findViewById<EditText>(R.id.et_real_1).setText("老客户")
        remark.findViewById<Button>(R.id.bt_sub).performClick()
        idleUntil { adapter.getItem(0)!!.name == "老客户" }
        assertEquals("老客户", adapter.getItem(0)!!.name)
    }
}
