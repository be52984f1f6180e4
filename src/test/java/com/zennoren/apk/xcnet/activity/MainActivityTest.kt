package com.zennoren.apk.xcnet.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.RecyclerView
import backend.Db
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zennoren.apk.xcnet.fragment.UserCenterFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.shown
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.util.SDKInitUtil
import com.zennoren.apk.xcnet.widget.MainTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The main screen opens with a tab for each of its pages; a new user's centre on it; the update check it makes. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The main screen as the welcome screen's pass leaves it: the SDKs it starts first. */
    private fun main(): MainActivity {
        SDKInitUtil.initSDK(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test fun opensWithItsTabs() {
        startBackend()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<MainTabLayout>(R.id.tab_main)
        assertEquals(4, tabs.tabCount)
        tabs.getTabAt(3)!!.select()
        assertEquals(3, activity.findViewById<com.zennoren.apk.xcnet.widget.HackyViewPager>(R.id.vp_main).currentItem)
        // Ends the home page's web watcher, whose SystemClock.sleep would run the clock on in the tests after this one.
        activity.finish()
    }

    @Test fun aNewUserSeesTheirCentreAndOpensItsMenu() {
        startBackend()
        register("13700000051")
        // The login screen asks the user's kind after the login, and the centre reads it.
        request(HttpItem("qryCustType", loginAs("13700000051")))
        val main = main()
        main.findViewById<MainTabLayout>(R.id.tab_main).getTabAt(3)!!.select()
        val centre = main.supportFragmentManager.fragments.filterIsInstance<UserCenterFragment>().single().requireView()
        idleUntil { shown(centre, "13700000051") != null }
        assertTrue("${texts(centre)}", texts(centre).containsAll(listOf("13700000051", "普通会员")))
        val menu = centre.findViewById<RecyclerView>(R.id.rv_menu)
        shadowOf(app).clearNextStartedActivities()
        listOf("邀请码" to InvitationActivity::class.java, "客服帮助" to HelpActivity::class.java).forEach { (title, screen) ->
            val at = (menu.adapter as IntentMenuAdapter).data.indexOfFirst { it.title.trim() == title }
            menu.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
            assertEquals(screen, nextActivity().javaClass)
        }
        main.finish()
    }

    /** Opens the main screen and gives the update offer it shows within three seconds, or null. */
    private fun updateOffer(): AlertDialog? {
        val main = main()
        val offer = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { d -> texts(d.window!!.decorView).any { it.startsWith("发现新版本") } } }
        idleUntil(3000) { offer() != null }
        main.finish()
        return offer()
    }

    @Test fun offersANewerVersionAndDownloadsIt() {
        startBackend()
        assertNull(updateOffer())
        synchronized(Db) { Db.add("packages", linkedMapOf("web_id" to 1259, "version_code" to 2, "version_name" to "1.1", "apk" to "apk/xcnet-1.1.apk", "update_log" to "修复已知问题")) }
        val offer = updateOffer()!!
        assertTrue("${texts(offer.window!!.decorView)}", texts(offer.window!!.decorView).contains("修复已知问题"))
        shadowOf(app).clearNextStartedActivities()
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var install: Intent? = null
        idleUntil { install = shadowOf(app).nextStartedActivity; install != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        assertEquals("apk/xcnet-1.1.apk 1.1", File(install!!.data!!.path!!).readText())
    }
}
