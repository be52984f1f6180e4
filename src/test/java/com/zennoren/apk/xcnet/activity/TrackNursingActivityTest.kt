/*
 * Tests TrackNursingActivity for one member file against the test backend. member() starts the
 * backend, files the member and reads the new id back from Db. The list is built with a type and
 * that id. Each test opens the add or edit screen from the list and submits it with save(). save()
 * keeps refreshing the list until the change appears, because the list is not told that the other
 * screen submitted.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import backend.Db
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.TrackNursingAdapter
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A member's file in shop S1: a track record added from its track list, and a nursing record edited from its nursing list. */
@RunWith(RobolectricTestRunner::class)
class TrackNursingActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A member file of S1 for [phone], with U1 logged in; gives its id. */
    private fun member(phone: String): String {
        // member() starts the backend itself, so each test calls it before anything else and only
        // once.
        startBackend()
        val token = loginAs("13800000000")
        request(HttpItem("kpAddCustomerFile", mapOf("token" to token, "name" to "钱七", "phone" to phone)))
        // Db is read under its own lock, as the backend uses it too. single() fails unless exactly
        // one filed member has this phone.
        return synchronized(Db) { Db.T("kp").single { it["phone"] == phone }["id"].toString() }
    }

    /**
     * Type 0 opens the track list and type 1 the nursing list, as the two tests use them.
     */
    private fun list(type: Int, custId: String) = Robolectric.buildActivity(TrackNursingActivity::class.java,
        Intent(app, TrackNursingActivity::class.java).putExtra("type", type).putExtra("cust_id", custId)).setup().get()

    /** Submits the edit screen, then pulls the list to refresh until it [shows] the change. */
    private fun save(edit: Activity, list: TrackNursingActivity, shows: () -> Boolean) {
        withText(edit.window.decorView, "提交")!!.performClick()
        var n = 0
        // The refresh runs on polls 0, 5, 10 and so on. The first poll already refreshes, and
        // later polls give the reload time before asking again.
        idleUntil { if (n++ % 5 == 0) list.refreshCallback(); shows() }
    }

    @Test fun addsATrackRecord() {
        val list = list(0, member("13200000001"))
        withText(list.window.decorView, "新增")!!.performClick()
        val add = nextActivity()
        // Time and reason are set straight on their TextViews instead of through their pickers.
        add.findViewById<TextView>(R.id.tv_time).text = "2024-05-01"
        add.findViewById<TextView>(R.id.tv_reason).text = "回访满意度"
        add.findViewById<EditText>(R.id.ed_teacher).setText("王老师")
        save(add, list) { "回访满意度" in texts(list.recyclerView!!) }
        assertTrue(texts(list.recyclerView!!).toString(), texts(list.recyclerView!!).containsAll(listOf("2024-05-01", "回访满意度", "王老师")))
    }

    @Test fun editsANursingRecord() {
        val custId = member("13200000002")
        // The nursing record is created before the list opens, so the list's first load already
        // contains it.
        request(HttpItem("kpAddCustomerRemark", mapOf("token" to loginAs("13800000000"), "cust_id" to custId, "remark_date" to "2024-05-02",
            "keynode" to "肩颈护理", "remarker" to "李护士")))
        val list = list(1, custId)
        // The adapter is captured once, and the later waits read its data directly.
        val adapter = list.recyclerView!!.adapter as TrackNursingAdapter
        idleUntil { "肩颈护理" in texts(list.recyclerView!!) }
        list.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = nextActivity()
        assertEquals("肩颈护理", edit.findViewById<EditText>(R.id.ed_keynote).text.toString())
        edit.findViewById<EditText>(R.id.ed_keynote).setText("腰背护理")
        // singleOrNull makes the wait fail if the edit added a second record instead of changing
        // the first.
        save(edit, list) { adapter.data.singleOrNull()?.content == "腰背护理" }
        // Date and remarker must be unchanged, and only the content replaced.
        assertEquals(listOf("2024-05-02", "腰背护理", "李护士"), adapter.data.single().let { listOf(it.date, it.content, it.remark) })
    }
}
