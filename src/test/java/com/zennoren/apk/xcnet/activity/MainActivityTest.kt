/*
 * Opens MainActivity against the local backend and checks its tabs and the pages behind them. Most
 * tests first log a user in through the backend, then build the screen with main(), which starts
 * the SDKs and records the screen in mains so finishMains ends it after the test. centre() bundles
 * the usual steps: it asks the backend for the user's kind and stores which centre to show in the
 * default preferences. It then selects tab 3, waits for the page's menu to fill, and calls
 * settle() to let animations and scrolls reach their end. tap() sends a real down and up pair at a
 * view's centre, so the touch goes to whichever view lies on top there, unlike performClick.
 * Results are read from the support fragment manager, the activities Robolectric records as
 * started, and the dialogs ShadowDialog tracks.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.preference.PreferenceManager
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import backend.Db
import cn.jpush.im.android.api.JMessageClient
import com.zendarel.zxing.ScanActivity
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zennoren.apk.xcnet.adapter.ShopAdapter
import com.zennoren.apk.xcnet.bean.multi.ShopMultiItem
import com.zennoren.apk.xcnet.fragment.ShareFragment
import com.zennoren.apk.xcnet.fragment.ShareShopFragment
import com.zennoren.apk.xcnet.fragment.ShopCenterFragment
import com.zennoren.apk.xcnet.fragment.ShopCenterFragment2
import com.zennoren.apk.xcnet.fragment.UserCenterFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.pickRedPicture
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.shown
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.views
import com.zennoren.apk.xcnet.withText
import com.zennoren.apk.xcnet.util.SDKInitUtil
import com.zennoren.apk.xcnet.widget.MainTabLayout
import org.junit.After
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The main screen opens with a tab for each of its pages; a new user's centre on it, a shop owner's shop centre, the daily sign-in, the 共享 list; the update check it makes. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** The main screens the tests open, finished after each test (the home page's web watcher loops while one lives). */
    private val mains = mutableListOf<Activity>()

    /**
     * Runs after each test, pass or fail.
     */
    @After fun finishMains() = mains.forEach { it.finish() }

    /** The main screen as the welcome screen's pass leaves it: the SDKs it starts first. */
    private fun main(): MainActivity {
        // SDK start-up must come before the screen is built.
        SDKInitUtil.initSDK(app)
        // Recorded so finishMains ends it even when an assertion fails partway through.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { mains += it }
    }

    @Test fun opensWithItsTabs() {
        startBackend()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs posted work so the tabs are in place before they are counted.
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<MainTabLayout>(R.id.tab_main)
        // Four tabs, so index 3 is the last; the other tests select it to reach the centre.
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
        // single throws unless exactly one user centre fragment exists, so a new user's centre
        // must be the user centre.
        val centre = main.supportFragmentManager.fragments.filterIsInstance<UserCenterFragment>().single().requireView()
        // A non-null result means the phone number is on screen, which signals that the user data
        // has loaded.
        idleUntil { shown(centre, "13700000051") != null }
        // The message lists the page's texts, to show what was on screen if the check fails.
        assertTrue("${texts(centre)}", texts(centre).containsAll(listOf("13700000051", "普通会员")))
        val menu = centre.findViewById<RecyclerView>(R.id.rv_menu)
        // Clears earlier starts, so each nextActivity below returns the screen the menu tap
        // started.
        shadowOf(app).clearNextStartedActivities()
        listOf("邀请码" to InvitationActivity::class.java, "客服帮助" to HelpActivity::class.java).forEach { (title, screen) ->
            val at = (menu.adapter as IntentMenuAdapter).data.indexOfFirst { it.title.trim() == title }
            menu.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
            assertEquals(screen, nextActivity().javaClass)
        }
        main.finish()
    }

    @Test fun aShopOwnerOpensTheShopCentre() {
        startBackend()
        // Makes the user a shop owner before the centre is opened.
        openShop("13700000062", "晨光花店")
        val page = centre("13700000062")
        val main = page.requireActivity()
        val menu = page.view!!.findViewById<RecyclerView>(R.id.rv_menu)
        // A lambda, because the menu's entries can change after loading; -1 until the entry
        // exists.
        val at = { (menu.adapter as IntentMenuAdapter).data.indexOfFirst { it.title.trim() == "商家中心" } }
        idleUntil { at() >= 0 }
        menu.findViewHolderForAdapterPosition(at())!!.itemView.performClick()
        // An empty list until the shop centre fragment exists and has a view.
        val shop = { main.supportFragmentManager.fragments.filterIsInstance<ShopCenterFragment>().singleOrNull()?.view?.let(::texts).orEmpty() }
        idleUntil { shop().contains("店铺设置") }
        assertTrue("${shop()}", shop().containsAll(listOf("店铺设置", "资产管理")))
    }

    @Test fun aNewUserSignsInForTheDay() {
        startBackend()
        register("13700000063")
        val page = centre("13700000063")
        val main = page.requireActivity()
        val centre = page.view!!
        // Null while the button is missing or hidden, so the waits also require it to be shown.
        val sign = { centre.findViewById<Button>(R.id.bt_sign_submit)?.takeIf { it.isShown }?.text?.toString() }
        // The wallet text read as a number; null while it is not one.
        val score = { centre.findViewById<TextView>(R.id.tv_wallet)?.text?.toString()?.toFloatOrNull() }
        // A new user starts with 0 points and the button offering sign-in.
        idleUntil { sign() == "立即签到" && score() == 0f }
        assertEquals("立即签到", sign())
        // The prompt's time runs out at once under the home page's web watcher, so its texts are caught as each frame is drawn.
        val prompts = ArrayList<String>()
        // Returning true lets each frame draw; every visible text is collected per frame, catching
        // a prompt that is gone before the wait below ends.
        main.window.decorView.viewTreeObserver.addOnPreDrawListener { prompts += texts(main.findViewById(android.R.id.content)); true }
        centre.findViewById<Button>(R.id.bt_sign_submit).performClick()
        // Signing in adds one point, taking the score from 0 to 1.
        idleUntil { sign() == "今日已签到" && score() == 1f }
        assertTrue("$prompts", prompts.contains("签到成功，积分+1"))
        assertEquals("今日已签到", sign())
        assertEquals(1f, score())
    }

    @Test fun theShareTabListsEachShopOnce() {
        startBackend()
        register("13700000064")
        request(HttpItem("qryCustType", loginAs("13700000064")))
        // Granted before the screen is built, so the list can ask for a location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val main = main()
        main.findViewById<MainTabLayout>(R.id.tab_main).getTabAt(1)!!.select()
        // Keeps only the two named shops, in the order shown, so the count reveals whether either
        // appears twice.
        val names = { main.supportFragmentManager.fragments.filterIsInstance<ShareFragment>().single().childFragmentManager.fragments.filterIsInstance<ShareShopFragment>()
            .singleOrNull()?.recyclerView?.adapter.let { it as? ShopAdapter }?.data.orEmpty().map { (it as ShopMultiItem).getHomeName() }.filter { it == "街角咖啡" || it == "周记鲜果" } }
        // Both shops shown at least once.
        idleUntil { names().size >= 2 }
        // Past the list's 1.5 s wait for a location.
        idleUntil(3000) { names().size > 2 }
        // Expects the wait above to end at its limit with exactly the two names, each once, in
        // this order.
        assertEquals(listOf("街角咖啡", "周记鲜果"), names())
    }

    @Test fun aSwitchedAccountShowsOnTheCentreAndAddingOneOpensTheLogin() {
        startBackend()
        // The IM helper reads this test's settings, as in the live tests (initSDK binds it to the first test's application only).
        IMHelper.register(app)
        val (other, me) = "13700000065" to "13700000066"
        // Signed in on the login screen, whose chain saves each account on this device.
        listOf(other, me).forEach { register(it); request(HttpItem("userGetMyIndexInfo", mapOf("token" to loginAs(it)))) }
        // me logs in last, so the centre shows me, and other is the account switched to.
        val page = centre(me)
        // Opens the header menu and taps the switch item in the dialog. It clears started
        // activities first, so nextActivity returns the account list screen.
        val switch = { centre: Fragment ->
            shadowOf(app).clearNextStartedActivities()
            centre.view!!.findViewById<View>(R.id.iv_right).performClick()
            withText(ShadowDialog.getLatestDialog().window!!.decorView, "切换账号")!!.performClick()
            nextActivity() as ChangeAccountActivity
        }
        val accounts = switch(page)
        val list = accounts.findViewById<RecyclerView>(R.id.rv_account)
        idleUntil { texts(list).contains(other) }
        // Taps the account row whose texts include other's phone.
        views(list).first { it.id == R.id.ll_change_account && texts(it).contains(other) }.performClick()
        idleUntil { accounts.isFinishing }
        // Switching starts a fresh main screen, recorded in mains so it is finished after the
        // test.
        val main = (nextActivity() as MainActivity).also { mains += it }
        main.findViewById<MainTabLayout>(R.id.tab_main).getTabAt(3)!!.select()
        val switched = main.supportFragmentManager.fragments.single { it is UserCenterFragment }
        // The expected chat user name is u_ followed by the other user's userId from the backend's
        // users table.
        val chat = "u_" + Db.find("users", "phone", other)!!["userId"]
        // Waits for both the centre and the chat login to move to the other account.
        idleUntil { shown(switched.view!!, other) != null && JMessageClient.getMyInfo()?.userName == chat }
        assertTrue("${texts(switched.view!!)}", shown(switched.view!!, other) != null)
        assertEquals(chat, JMessageClient.getMyInfo()?.userName)
        // The screen the switch began from has been finished.
        assertTrue(page.requireActivity().isFinishing)

        val adding = switch(switched)
        // The add card sits in the same list; tapping it opens login and finishes both the account
        // list and the main screen.
        views(adding.findViewById(R.id.rv_account)).first { it.id == R.id.card_add_account }.performClick()
        assertEquals(LoginActivity::class.java, nextActivity().javaClass)
        assertTrue(adding.isFinishing && main.isFinishing)
    }

    /** Opens the main screen and gives the update offer it shows within three seconds, or null. */
    private fun updateOffer(): AlertDialog? {
        // A fresh main screen on each call, so the update check runs again.
        val main = main()
        // The last shown AlertDialog with a text starting with the new-version prefix, or null.
        val offer = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { d -> texts(d.window!!.decorView).any { it.startsWith("发现新版本") } } }
        // Waits up to 3000 ms; with no newer package the offer never shows and offer() stays null.
        idleUntil(3000) { offer() != null }
        // Finished at once, so the next call's screen is the only one running.
        main.finish()
        return offer()
    }

    @Test fun offersANewerVersionAndDownloadsIt() {
        startBackend()
        // No newer package has been added yet, so no offer.
        assertNull(updateOffer())
        // Locks on Db while adding, since the backend may read it at the same time; version_code 2
        // is the newer build the next check must offer.
        synchronized(Db) { Db.add("packages", linkedMapOf("web_id" to 1259, "version_code" to 2, "version_name" to "1.1", "apk" to "apk/xcnet-1.1.apk", "update_log" to "修复已知问题")) }
        val offer = updateOffer()!!
        assertTrue("${texts(offer.window!!.decorView)}", texts(offer.window!!.decorView).contains("修复已知问题"))
        shadowOf(app).clearNextStartedActivities()
        // The positive button starts the download.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var install: Intent? = null
        // The assignment keeps the intent the wait found, since nextStartedActivity removes it
        // from the queue.
        idleUntil { install = shadowOf(app).nextStartedActivity; install != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The saved file holds what the backend served for this package: the apk path and the
        // version name, separated by a space.
        assertEquals("apk/xcnet-1.1.apk 1.1", File(install!!.data!!.path!!).readText())
    }

    /** The centre page of the main screen for [phone], logged in, with [center] the centre last chosen; loaded. */
    private fun centre(phone: String, center: String = "user"): Fragment {
        // Asks for the customer type, as the login screen does after a login.
        request(HttpItem("qryCustType", loginAs(phone)))
        // commit rather than apply, so the choice is stored before main() reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("center_type", center).commit()
        val main = main()
        main.findViewById<MainTabLayout>(R.id.tab_main).getTabAt(3)!!.select()
        // single throws unless exactly one of the three centre fragments is present.
        val page = main.supportFragmentManager.fragments.single { it is UserCenterFragment || it is ShopCenterFragment || it is ShopCenterFragment2 }
        // A non-empty menu marks the page as loaded; the count is 0 while the view, list or
        // adapter is missing.
        idleUntil { (page.view?.findViewById<RecyclerView>(R.id.rv_menu)?.adapter?.itemCount ?: 0) > 0 }
        settle(main)
        return page
    }

    /** Lets [main]'s moves end: a pager or scroller moves on as the screen is drawn, as on a device. */
    private fun settle(main: Activity) {
        // Runs one second of posted and delayed work, covering animations started on load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Draws the whole window into a bitmap of its size, so views that advance while drawn
        // complete their moves.
        main.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) }
        // Runs the work the draw posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the screen where [v] lies: the touch goes to whatever takes it there. */
    private fun tap(v: View) {
        // Window coordinates of the view's top-left corner.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Both events go to the view's centre through the root, so hit testing picks the
            // receiver; a 40 by 20 view at 100,200 is touched at 120,210.
            v.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, at[0] + v.width / 2f, at[1] + v.height / 2f, 0))
        }
        // Runs the click the up event posts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun theCentreHeaderIconsTakeTheirTaps() {
        startBackend()
        register("13700000052")
        val page = centre("13700000052")
        shadowOf(app).clearNextStartedActivities()
        // tap rather than performClick, so a view lying over the icon would take the touch
        // instead.
        tap(page.view!!.findViewById(R.id.iv_lift))
        assertEquals(ScanActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        tap(page.view!!.findViewById(R.id.iv_right))
        // The right icon opens a dialog with both the switch and log out items.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).containsAll(listOf("切换账号", "退出登录")))
    }

    @Test fun theCentreAdShowsItsPicture() {
        startBackend()
        register("13700000053")
        val page = centre("13700000053")
        val ad = page.view!!.findViewById<ImageView>(R.id.iv_user_ad)
        // height > 0 as well as isShown, because a shown view can still be laid out with no
        // height.
        assertTrue(ad.isShown && ad.height > 0 && ad.drawable != null)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) fun theDefaultBackgroundReplacesAChosenPicture() {
        startBackend()
        register("13700000054")
        val page = centre("13700000054")
        val main = page.requireActivity()
        val bg = page.view!!.findViewById<ImageView>(R.id.iv_user_bg)
        // Taps the background, then the dialog item with the given text.
        val choose = { action: String -> bg.performClick(); withText(ShadowDialog.getLatestDialog().window!!.decorView, action)!!.performClick() }
        choose("选择图片")
        // Supplies the chosen picture, sized 60 by 40.
        pickRedPicture(main, 60, 40)
        // A BitmapDrawable shows the chosen picture was applied.
        idleUntil { bg.drawable is BitmapDrawable }
        choose("默认背景")
        idleUntil { bg.drawable is GradientDrawable }
        // The default background is a GradientDrawable of this colour.
        assertEquals(Color.parseColor("#6184D8"), (bg.drawable as? GradientDrawable)?.color?.defaultColor)
    }

    @Test fun bothShopCentresShowTheirScanAndCodeIcons() {
        startBackend()
        openShop("13700000055", "拾光小店")
        // Opens both centre kinds for the same owner; each pass finishes its screen at the end.
        listOf("shop", "anchor").forEach { center ->
            val centre = centre("13700000055", center)
            val page = centre.view!!
            listOf(R.id.iv_lift to ScanActivity::class.java, R.id.iv_right to GatherActivity::class.java).forEach { (id, screen) ->
                val icon = page.findViewById<View>(id)
                // Drawn over the app bar: the title row comes after it, so it needs no lower elevation.
                assertTrue(center, (icon.parent as View).z >= page.findViewById<View>(R.id.abl_main).z)
                // So the assertion below sees only the start this tap causes.
                shadowOf(app).clearNextStartedActivities()
                tap(icon)
                assertEquals(center, screen.name, shadowOf(app).nextStartedActivity?.component?.className)
            }
            // Ends this pass's screen before the next centre is opened.
            centre.requireActivity().finish()
        }
    }

    @Test fun theLastShopMenuEntryOpensItsList() {
        startBackend()
        // The seeded owner's shop has a full menu of twelve entries, the last one in the corner the live button takes.
        val centre = centre("13800000000", "shop")
        val page = centre.view!!
        // Found before scrolling; the same view is tapped after the page has moved.
        val entry = withText(page.findViewById(R.id.rv_menu), "合伙人销售统计")!!
        // The page scrolled to its end, the app bar with it.
        page.findViewById<AppBarLayout>(R.id.abl_main).setExpanded(false, false)
        (page.findViewById<View>(R.id.rv_menu).parent.parent as NestedScrollView).fullScroll(View.FOCUS_DOWN)
        // Lets the collapse and the scroll finish, so the entry's position on screen is final
        // before the tap.
        settle(centre.requireActivity())
        shadowOf(app).clearNextStartedActivities()
        tap(entry)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(EffectActivity::class.java.name, opened?.component?.className)
        // getIntExtra gives 0 when the extra is missing, so 1 shows the entry set it.
        assertEquals(1, opened.getIntExtra("type", 0))
    }
}
