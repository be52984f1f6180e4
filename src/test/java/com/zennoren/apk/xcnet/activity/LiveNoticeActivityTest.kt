/*
 * Covers publishing and editing live notices across LiveNoticeActivity and LiveNoticeEditActivity,
 * which Robolectric does not link by itself. The test takes the intent the list started for a
 * result and builds the edit screen from it. Afterwards it hands the edit screen's result code
 * back to the list with receiveResult. The cover crop is answered the same way, with a PNG file
 * written to the cache directory. The find, text and pick helpers locate views inside dialog and
 * window trees without ids. A second test checks that publishing without a cover is refused with a
 * toast and the screen stays open.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.LiveNoticeAdapter
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.widget.DelEditText
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Live notices: an anchor publishes a notice with its cover and times, and it shows in the notice list with the cover served, then edits it there. */
@RunWith(RobolectricTestRunner::class)
class LiveNoticeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Depth-first search that returns the first view that is an instance of type, the root
     * included; null when nothing in the tree matches.
     */
    private fun <T : View> find(v: View, type: Class<T>): T? = when {
        type.isInstance(v) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), type) }.firstOrNull()
        else -> null
    }

    /**
     * Breadth-first search: each generated level is the children of the level before, and the
     * sequence ends when a level is empty, because ifEmpty turns it to null. The first TextView
     * whose text equals text is returned; first throws when none matches, failing the test.
     */
    private fun text(v: View, text: String) = generateSequence(listOf(v)) { level -> level.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
        .flatten().first { it is TextView && it.text.toString() == text }

    /** Picks the day and hour in the time picker the field opens. */
    private fun pick(field: TextView, hour: Int) {
        field.performClick()
        // Assumes the field's click opened an AlertDialog holding both a DatePicker and a
        // TimePicker.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The month argument is zero-based, so 5 shows as month 06 in the list text asserted
        // later.
        find(dialog.window!!.decorView, DatePicker::class.java)!!.updateDate(2030, 5, 1)
        find(dialog.window!!.decorView, TimePicker::class.java)!!.apply { currentHour = hour; currentMinute = 0 }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the positive button's handling write the picked time into the field before the next
        // step reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun publishesANoticeThatShowsInTheList() {
        startBackend()
        register("13400000031")
        loginAs("13400000031")
        val list = Robolectric.buildActivity(LiveNoticeActivity::class.java).setup().get()
        text(list.window.decorView, "发布").performClick()
        // The list starts the edit screen for a result; the same intent is passed back to
        // receiveResult below so the list matches the reply.
        val editIntent = shadowOf(list).nextStartedActivityForResult.intent
        val edit = Robolectric.buildActivity(LiveNoticeEditActivity::class.java, editIntent).setup().get()
        edit.findViewById<DelEditText>(R.id.ed_live_title).setText("周末新品试饮")
        pick(edit.findViewById(R.id.tv_live_start), 10)
        pick(edit.findViewById(R.id.tv_live_end), 12)
        // Tapping the cover starts another activity, whose reply is given two lines below.
        edit.findViewById<View>(R.id.iv_cover).performClick()
        // A 20 by 30 PNG is written so the crop result names a real file whose bytes are compared
        // with the served cover later.
        val cover = File(app.cacheDir, "cover.png").apply {
            outputStream().use { Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("crop_file", cover.path))
        edit.findViewById<View>(R.id.btn_publish).performClick()
        // Publishing is asynchronous; the screen finishes only after the backend accepts the
        // notice.
        idleUntil { edit.isFinishing }
        assertTrue(edit.isFinishing)

        // The list receives the edit screen's result code and reloads its notices.
        shadowOf(list).receiveResult(editIntent, shadowOf(edit).resultCode, null)
        idleUntil { texts(list.recyclerView!!).contains("标题：周末新品试饮") }
        assertTrue(texts(list.recyclerView!!).containsAll(listOf("标题：周末新品试饮", "时间：2030-06-01 10:00:00 - 2030-06-01 12:00:00")))
        // Its cover address serves the picked picture.
        assertArrayEquals(cover.readBytes(), URL((list.recyclerView!!.adapter as LiveNoticeAdapter).data[0].cover).readBytes())

        // Edited without a new cover, the same notice shows its new title.
        list.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Tapping an existing row also opens the edit screen for a result.
        val againIntent = shadowOf(list).nextStartedActivityForResult.intent
        val again = Robolectric.buildActivity(LiveNoticeEditActivity::class.java, againIntent).setup().get()
        again.findViewById<DelEditText>(R.id.ed_live_title).setText("周末新品试饮延期")
        again.findViewById<View>(R.id.btn_publish).performClick()
        idleUntil { again.isFinishing }
        shadowOf(list).receiveResult(againIntent, shadowOf(again).resultCode, null)
        idleUntil { texts(list.recyclerView!!).contains("标题：周末新品试饮延期") }
        // Keeping only the title rows and expecting one shows that the edit replaced the notice
        // rather than adding a second.
        assertEquals(listOf("标题：周末新品试饮延期"), texts(list.recyclerView!!).filter { it.startsWith("标题：") })
    }

    @Test fun aNoticeWithoutACoverIsRefused() {
        startBackend()
        // Built without an intent, so it edits a new notice, and no cover is picked.
        val edit = Robolectric.buildActivity(LiveNoticeEditActivity::class.java).setup().get()
        edit.findViewById<DelEditText>(R.id.ed_live_title).setText("无封面预告")
        pick(edit.findViewById(R.id.tv_live_start), 10)
        pick(edit.findViewById(R.id.tv_live_end), 12)
        edit.findViewById<View>(R.id.btn_publish).performClick()
        // The refusal happens at once: the toast is there right after the click, with no wait.
        assertEquals("封面不能为空", ShadowToast.getTextOfLatestToast())
        assertTrue(!edit.isFinishing)
    }
}
