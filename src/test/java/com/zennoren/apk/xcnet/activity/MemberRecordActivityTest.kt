/*
 * Walks the shop owner's member records from the list to the edit screen and on to the balance
 * history. Each next screen is built from the intent the previous one started. A member is added
 * with a change of 50 and edited with a change of -20, and the history must list both, newest
 * first. Both edits go through save, which returns only once the edit screen has finished with
 * RESULT_OK.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.MemberBalanceAdapter
import com.zennoren.apk.xcnet.adapter.MemberRecordAdapter
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shop's member files: the owner adds a member with a starting balance, tops it up from the member's page, and reads the balance changes. */
@RunWith(RobolectricTestRunner::class)
class MemberRecordActivityTest {
    /** The bottom "add" button (it has no id). */
    private fun addButton(a: Activity): View {
        // Collects the view and every descendant depth-first, so the search covers the whole
        // window tree, including nested layouts.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // single fails the test if no button, or more than one, carries the add label.
        return all(a.window.decorView).filterIsInstance<Button>().single { it.text.toString() == a.getString(R.string.lay_bottom_add) }
    }

    private fun save(edit: Activity, change: String) {
        edit.findViewById<EditText>(R.id.ed_archives_change_cash).setText(change)
        edit.findViewById<Button>(R.id.bt_archives_save).performClick()
        // The edit screen finishing shows the save went through, and the result code is then
        // checked.
        idleUntil { edit.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
    }

    @Test fun addsAMemberAndKeepsItsBalance() {
        startBackend()
        val token = openShop("13100000004", "一三衣橱")
        val records = Robolectric.buildActivity(MemberRecordActivity::class.java).setup().get()
        addButton(records).performClick()
        // The add screen is built from the intent the records list started when the add button was
        // clicked.
        val add = Robolectric.buildActivity(MemberEditActivity::class.java, shadowOf(records).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.ed_archives_name).setText("孙小美")
        add.findViewById<EditText>(R.id.ed_archives_phone).setText("13100000044")
        save(add, "50")
        // Hands RESULT_OK back to the records list for the add screen it started for a result;
        // after this the list is expected to hold the new member.
        shadowOf(records).receiveResult(shadowOf(records).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val list = records.recyclerView!!
        idleUntil { (list.adapter as MemberRecordAdapter).data.isNotEmpty() && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row's first five texts, joined, give the name, the phone and the starting balance of
        // 50 formatted as ¥50.00.
        assertEquals("孙小美13100000044¥50.00", texts(row).take(5).joinToString(""))

        row.performClick()
        val edit = Robolectric.buildActivity(MemberEditActivity::class.java, shadowOf(records).nextStartedActivity).setup().get()
        assertEquals("孙小美", edit.findViewById<EditText>(R.id.ed_archives_name).text.toString())
        save(edit, "-20")
        edit.findViewById<TextView>(R.id.tv_archives_change_list).performClick()
        // The balance history is opened from the edit screen, not from the list.
        val balance = Robolectric.buildActivity(MemberBalanceActivity::class.java, shadowOf(edit).nextStartedActivity).setup().get()
        val changes = balance.recyclerView!!.adapter as MemberBalanceAdapter
        idleUntil { changes.data.size == 2 }
        // Newest change first: -20 from the edit, then the opening 50.
        assertEquals(listOf(-20.0, 50.0), changes.data.map { it.amount })
    }
}
