package com.test

import android.Manifest
import android.graphics.Color
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.LoginActivity
import com.zennoren.apk.xcnet.confirmDialog
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.views
import com.zennoren.apk.xcnet.widget.DelEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Live rooms: a shop owner picks a class and goes live, the room is listed, and a viewer opens it up to the player; a live ended with no viewer shows its finish dialog; a viewer's entry and comment reach the anchor, and the viewer's leaving takes them off the anchor's count. */
@RunWith(RobolectricTestRunner::class)
class LiveTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Logs in through the login screen and waits for the IM login it starts. */
    private fun signIn(phone: String) {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<DelEditText>(R.id.ed_name).setText(phone)
        login.findViewById<DelEditText>(R.id.ed_pass).setText("123456")
        login.findViewById<Button>(R.id.bt_submit).performClick()
        idleUntil { IMHelper.isLogin() }
    }

    /** The shop owner 13800000000 picks a class, names the room and goes live; gives the publish screen. */
    private fun goLive(): LivePublishActivity {
        startBackend()
        IMHelper.register(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        signIn("13800000000")
        val publish = Robolectric.buildActivity(LivePublishActivity::class.java).setup().get()
        val title = publish.findViewById<EditText>(R.id.ed_live_title)
        idleUntil { title.text.endsWith("的直播间") }
        publish.findViewById<View>(R.id.rl_live_class).performClick()
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.kotlin_lv_items).performItemClick(null, 0, 0)
        assertEquals("好物", publish.findViewById<TextView>(R.id.tv_live_class).text.toString())
        title.setText("街角咖啡开播啦")
        publish.findViewById<View>(R.id.bt_start).performClick()
        val start = publish.findViewById<View>(R.id.ll_live_start)
        idleUntil { start.visibility == View.GONE }
        assertEquals(View.GONE, start.visibility)
        return publish
    }

    /** Opens the room "街角咖啡开播啦" from the live list and waits for its player; gives the watch screen's controller. */
    private fun watch(): ActivityController<LiveWatchActivity> {
        val list = Robolectric.buildActivity(LiveListActivity::class.java).setup().get()
        val rooms = list.recyclerView!!
        idleUntil { texts(rooms).contains("街角咖啡开播啦") }
        val row = (0 until rooms.childCount).map { rooms.getChildAt(it) }.first { texts(it).contains("街角咖啡开播啦") }
        shadowOf(app).clearNextStartedActivities()
        row.performClick()
        val watch = Robolectric.buildActivity(LiveWatchActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val gift = watch.get().findViewById<View>(R.id.rl_live_gift)
        idleUntil { gift.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, gift.visibility)
        return watch
    }

    /** The anchor closes the live and confirms; gives the viewer count of the finish dialog that shows. */
    private fun endLive(publish: LivePublishActivity): String {
        publish.findViewById<View>(R.id.iv_live_close).performClick()
        confirmDialog()
        idleUntil { publish.supportFragmentManager.findFragmentByTag("LiveFinishDialog") != null }
        val finish = (publish.supportFragmentManager.findFragmentByTag("LiveFinishDialog") as LiveFinishDialog).dialog!!
        assertTrue(finish.isShowing)
        return finish.findViewById<TextView>(R.id.tv_members).text.toString()
    }

    @Test fun goesLiveAndAViewerWatchesFromTheList() {
        goLive()
        signIn("13800000001")
        assertTrue(!watch().get().isFinishing)
    }

    @Test fun theAnchorEndsALiveWithNoViewerAndTheFinishDialogShows() {
        assertEquals("0", endLive(goLive()))
    }

    @Test fun aViewersEntryCommentAndLeavingReachTheAnchor() {
        val publish = goLive()
        register("13970000301")
        signIn("13970000301")
        val watch = watch()
        watch.get().findViewById<View>(R.id.ed_live_input).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_input_message).setText("来杯拿铁")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm_area).performClick()
        signIn("13800000000")
        val online = { views(publish.findViewById(R.id.lal_live_anchor)).filterIsInstance<TextView>().first { it.text.startsWith("在线") }.text.toString() }
        idleUntil { online() == "在线:1" }
        assertEquals("在线:1", online())
        assertTrue(texts(publish.findViewById(R.id.lv_live_chat)).any { "来杯拿铁" in it })
        // A comment is white with no badge; only the name is coloured.
        val comment = views(publish.findViewById(R.id.lv_live_chat)).filterIsInstance<TextView>().first { "来杯拿铁" in it.text }
        assertEquals(Color.WHITE, comment.currentTextColor)
        assertTrue(comment.compoundDrawables.all { it == null })
        signIn("13970000301")
        watch.get().onBackPressed()
        confirmDialog()
        assertTrue(watch.get().isFinishing)
        watch.pause().stop().destroy()
        signIn("13800000000")
        idleUntil { online() == "在线:0" }
        assertEquals("在线:0", online())
        assertEquals("0", endLive(publish))
    }
}
