/*
 * Works the instant-messaging screens with several accounts. Each test registers its own phones
 * and then changes user with signIn, which logs in through LoginActivity and waits until the IM
 * session belongs to that account; an IM user name is "u_" followed by the account from
 * preferences. Because screens only show data for the user signed in at the time, the order of
 * signIn calls is what lets one user act and another see the result. Screens are built directly
 * with Robolectric, and lists are read through the shared texts, views, shown and withText
 * helpers.
 */
package com.zennoren.apk.xcnet.im

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import cn.jpush.im.android.api.JMessageClient
import com.zendarel.message.messages.MsgListAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.ImContactsActivity
import com.zennoren.apk.xcnet.activity.ImFriendActivity
import com.zennoren.apk.xcnet.activity.ImGroupActivity
import com.zennoren.apk.xcnet.activity.ImGroupMemberActivity
import com.zennoren.apk.xcnet.activity.ImUserInfoActivity
import com.zennoren.apk.xcnet.activity.ImVerifyActivity
import com.zennoren.apk.xcnet.activity.LoginActivity
import com.zennoren.apk.xcnet.activity.MainActivity
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zennoren.apk.xcnet.fragment.UserCenterFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.shown
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.views
import com.zennoren.apk.xcnet.withText
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.MainTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Instant messaging through its screens, on the IM stand-in: friends, a one-to-one chat, a group. */
@RunWith(RobolectricTestRunner::class)
class ImScreensTest {
    /**
     * The application gives access to preferences, intents and the shadow that records started
     * activities.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before fun start() {
        startBackend()
        // IMHelper is registered with the application before every test, after the backend has
        // started.
        IMHelper.register(app)
    }

    /**
     * All the phones are registered in one request call, one register item each, with the same
     * password.
     */
    private fun register(vararg phones: String) =
        request(*phones.map { HttpItem("register", mapOf("phone" to it, "userPwd" to "abc123", "parentWorkerId" to "")) }.toTypedArray())

    /** Logs in through the login screen and waits for the IM login it starts; gives the account. */
    private fun signIn(phone: String, password: String = "abc123"): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The stored account is cleared first, so the wait cannot match the previous user's name
        // against an IM session that is still open.
        prefs.edit().remove("user_name").commit()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<DelEditText>(R.id.ed_name).setText(phone)
        login.findViewById<DelEditText>(R.id.ed_pass).setText(password)
        login.findViewById<Button>(R.id.bt_submit).performClick()
        // The previous user may still be logged in to IM: wait for this one.
        idleUntil { IMHelper.isLogin() && JMessageClient.getMyInfo()?.userName == "u_" + prefs.getString("user_name", "") }
        // The returned account is the one the login saved; tests put "u_" in front of it to get
        // the IM user name.
        return prefs.getString("user_name", "")!!
    }

    /**
     * Opens a chat for the given JChatInfo passed in the "value" extra, and returns its decor view
     * for lookups by text.
     */
    private fun chat(info: JChatInfo) = Robolectric.buildActivity(ImChatActivity::class.java,
        Intent(app, ImChatActivity::class.java).putExtra("value", info)).setup().get().window.decorView

    @Test fun addsAFriendWhoAcceptsAndBothListEachOther() {
        register("13400000001", "13400000002")
        // B signs in once before A, which makes B's account known before A searches for it.
        val b = signIn("13400000002")
        assertEquals("u_$b", JMessageClient.getMyInfo()!!.userName)
        val a = signIn("13400000001")

        val search = Robolectric.buildActivity(ImFriendActivity::class.java).setup().get()
        val field = search.findViewById<DelEditText>(R.id.ed_search_user)
        field.setText(b)
        (field.parent as ViewGroup).getChildAt(2).performClick()
        idleUntil { search.findViewById<View>(R.id.rl_add_friend_1).visibility == View.VISIBLE }
        assertEquals("u_$b", search.findViewById<TextView>(R.id.tv_search_name_1).text.toString())
        search.findViewById<Button>(R.id.bt_search_add_1).performClick()
        // The dialog opened by the add button takes the request message and is then submitted.
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_real_1).setText("我是A")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_sub).performClick()
        idleUntil { shown(search.window.decorView, "申请成功") != null }
        assertTrue(shown(search.window.decorView, "申请成功") != null)

        // Signing B in again moves the session, so the verify list shows the request that B
        // received.
        signIn("13400000002")
        val list = Robolectric.buildActivity(ImVerifyActivity::class.java).setup().get().recyclerView!!
        // The first row must be laid out before its texts are read and its accept button tapped.
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(texts(list).contains("好友验证消息: 我是A"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_add_btn).performClick()
        idleUntil { shown(list.rootView, "已同意") != null }
        assertTrue(shown(list.rootView, "已同意") != null)

        // Both sides are checked: B's contacts must list A, and after the next signIn, A's must
        // list B.
        val contacts = Robolectric.buildActivity(ImContactsActivity::class.java).setup().get().window.decorView
        idleUntil { texts(contacts).contains("u_$a") }
        assertTrue(texts(contacts).contains("u_$a"))
        signIn("13400000001")
        val mine = Robolectric.buildActivity(ImContactsActivity::class.java).setup().get().window.decorView
        idleUntil { texts(mine).contains("u_$b") }
        assertTrue(texts(mine).contains("u_$b"))
    }

    @Test fun asksAGroupMemberToBeAFriendFromTheMembersProfile() {
        register("13400000041", "13400000042")
        // B signs in once so that its user exists before A opens B's profile.
        val b = signIn("13400000042")
        signIn("13400000041")
        // As a tap on a group member opens it.
        val profile = Robolectric.buildActivity(ImUserInfoActivity::class.java,
            Intent(app, ImUserInfoActivity::class.java).putExtra("type", 8).putExtra("user_name", "u_$b")).setup().get()
        // The add button turns visible only after the profile has loaded.
        idleUntil { profile.findViewById<View>(R.id.bt_add_friend).visibility == View.VISIBLE }
        profile.findViewById<View>(R.id.bt_add_friend).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_real_1).setText("同群的C")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_sub).performClick()
        // The profile closing after the dialog is submitted is the sign that the request was sent.
        idleUntil { profile.isFinishing }
        assertTrue(profile.isFinishing)

        signIn("13400000042")
        val list = Robolectric.buildActivity(ImVerifyActivity::class.java).setup().get().recyclerView!!
        idleUntil { texts(list).contains("好友验证消息: 同群的C") }
        assertTrue(texts(list).contains("好友验证消息: 同群的C"))
    }

    @Test fun aSearchForAnUnknownAccountSaysSo() {
        register("13400000003")
        signIn("13400000003")
        val search = Robolectric.buildActivity(ImFriendActivity::class.java).setup().get()
        val field = search.findViewById<DelEditText>(R.id.ed_search_user)
        // An account no user has, so the search ends in the not-found toast.
        field.setText("U404404")
        (field.parent as ViewGroup).getChildAt(2).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户不存在，请检查", ShadowToast.getTextOfLatestToast())
        // The result row stays hidden when no user is found.
        assertEquals(View.GONE, search.findViewById<View>(R.id.rl_add_friend_1).visibility)
    }

    @Test fun aTextSentShowsInTheChatAndInTheOthersConversation() {
        register("13400000011", "13400000012")
        val b = signIn("13400000012")
        val a = signIn("13400000011")

        // A one-to-one chat with B, using B's IM name for both fields of JChatInfo.
        val screen = chat(JChatInfo("u_$b", "u_$b"))
        // The chat's first EditText is the message box, and the send button is found by its text.
        views(screen).filterIsInstance<EditText>().first().setText("晚上七点见")
        withText(screen, "发送")!!.performClick()
        val list = views(screen).filterIsInstance<RecyclerView>().first()
        idleUntil { texts(list).contains("晚上七点见") }
        assertTrue(texts(list).contains("晚上七点见"))

        signIn("13400000012")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 2 holds the conversation list.
        main.findViewById<MainTabLayout>(R.id.tab_main).getTabAt(2)!!.select()
        val conversations = main.findViewById<RecyclerView>(R.id.rv_message)
        idleUntil { texts(conversations).contains("晚上七点见") }
        assertTrue(texts(conversations).toString(), texts(conversations).containsAll(listOf("u_$a", "晚上七点见")))
        // The tap on the conversation waits until the title icon has a click listener.
        idleUntil { main.findViewById<View>(R.id.iv_title_list).hasOnClickListeners() }
        // Clearing the started activities makes sure the intent read next comes from this tap.
        shadowOf(app).clearNextStartedActivities()
        (conversations.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ImChatActivity::class.java.name, opened.component?.className)
        // B's chat is built from the very intent the tap started, and it must show A's message.
        val other = Robolectric.buildActivity(ImChatActivity::class.java, opened).setup().get().window.decorView
        idleUntil { texts(views(other).filterIsInstance<RecyclerView>().first()).contains("晚上七点见") }
        assertTrue(texts(views(other).filterIsInstance<RecyclerView>().first()).contains("晚上七点见"))
        main.finish() // ends the home page's web watcher, as in MainActivityTest
    }

    @Test fun makesAGroupOfTwoFriendsThatListsWithItsMembers() {
        register("13400000021", "13400000022", "13400000023")
        // Both friends sign in once before A invites them.
        val friends = listOf(signIn("13400000022"), signIn("13400000023"))
        val a = signIn("13400000021")
        // A sends each invitation while A is the signed-in user.
        friends.forEach { IMHelper.sendInvitation("u_$it", "") }
        listOf("13400000022", "13400000023").forEach {
            signIn(it)
            IMHelper.acceptInvitation("u_$a")
            // Each friend accepts A's invitation while signed in, and the loop moves on only when
            // A's entry in the verify list has turned to SUCCESS.
            idleUntil { IMHelper.getVerifyList().any { v -> v.userName == "u_$a" && v.status == JVerify.SUCCESS } }
        }
        signIn("13400000021")

        // TYPE_GROUP opens the contacts screen as a picker for group members.
        val picker = Robolectric.buildActivity(ImContactsActivity::class.java,
            Intent(app, ImContactsActivity::class.java).putExtra("value", ImContactsActivity.TYPE_GROUP)).setup().get().window.decorView
        idleUntil { friends.all { withText(picker, "u_$it") != null } }
        // Each friend is chosen by tapping the parent row of the view that shows their name.
        friends.forEach { (withText(picker, "u_$it")!!.parent as View).performClick() }
        shadowOf(app).clearNextStartedActivities()
        withText(picker, "完成")!!.performClick()
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        // The new group's JChatInfo travels in the "value" extra of the activity that the done
        // button started.
        val info = shadowOf(app).nextStartedActivity.getParcelableExtra<JChatInfo>("value")!!
        // The title lists the two friends' IM names in selection order; with accounts X and Y it
        // reads as the group prefix, then [u_X,u_Y].
        assertEquals("群聊[u_${friends[0]},u_${friends[1]}]", info.displayTitle)

        val groups = Robolectric.buildActivity(ImGroupActivity::class.java).setup().get().recyclerView!!
        idleUntil { texts(groups).contains(info.displayTitle) }
        assertTrue(texts(groups).contains(info.displayTitle))
        // The member screen takes the group's longId, and it must list both friends and A, the
        // creator.
        val members = Robolectric.buildActivity(ImGroupMemberActivity::class.java,
            Intent(app, ImGroupMemberActivity::class.java).putExtra("value", info.longId)).setup().get().recyclerView!!
        idleUntil { texts(members).containsAll((friends + a).map { "u_$it" }) }
        assertTrue(texts(members).containsAll((friends + a).map { "u_$it" }))
    }

    /** Sends [text] from the chat [screen]. */
    private fun send(screen: View, text: String) {
        views(screen).filterIsInstance<EditText>().first().setText(text)
        withText(screen, "发送")!!.performClick()
    }

    /** The newest row of the chat [screen], once laid out. */
    private fun newestRow(screen: View): MsgListAdapter.Holder {
        val list = views(screen).filterIsInstance<RecyclerView>().first()
        // A width above zero shows that the row has been laid out, so its views have real
        // positions.
        idleUntil { (list.findViewHolderForAdapterPosition(0)?.itemView?.width ?: 0) > 0 }
        // The holder is cast to MsgListAdapter.Holder so tests can reach its media, bubble, row
        // and text views.
        return list.findViewHolderForAdapterPosition(0) as MsgListAdapter.Holder
    }

    @Test fun aPictureSentShowsInTheRowWithASizeOnBothSides() {
        register("13400000031", "13400000032")
        val b = signIn("13400000032")
        val a = signIn("13400000031")
        val chat = Robolectric.buildActivity(ImChatActivity::class.java, Intent(app, ImChatActivity::class.java).putExtra("value", JChatInfo("u_$b", "u_$b"))).setup().get()
        // Storage permission is granted before the picture button is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The first tap on a view with the picture text opens a choice; the second view with that
        // text is then tapped.
        withText(chat.window.decorView, "图片")!!.performClick()
        views(chat.window.decorView).filter { it is TextView && it.text == "图片" }[1].performClick()
        // A 120 by 90 PNG is written to the cache directory to serve as the chosen picture.
        val photo = File(app.cacheDir, "photo.png").apply { outputStream().use { Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The result is sent back to the activity that the chat started for a result, carrying the
        // file path in "crop_file" as the chat expects.
        shadowOf(chat).receiveResult(shadowOf(chat).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().putExtra("crop_file", photo.path))
        val sent = newestRow(chat.window.decorView).media
        // A size above zero on both axes shows the picture was drawn in the row.
        idleUntil { sent.width > 0 && sent.height > 0 }
        assertTrue("${sent.width}x${sent.height}", sent.width > 0 && sent.height > 0)

        signIn("13400000032")
        val received = newestRow(chat(JChatInfo("u_$a", "u_$a"))).media
        idleUntil { received.width > 0 && received.height > 0 }
        assertTrue("${received.width}x${received.height}", received.width > 0 && received.height > 0)
    }

    @Test fun aSentRowIsOnTheRightAndAReceivedOneOnTheLeft() {
        register("13400000033", "13400000034")
        val b = signIn("13400000034")
        val a = signIn("13400000033")
        val mine = chat(JChatInfo("u_$b", "u_$b"))
        send(mine, "你好")
        val sent = newestRow(mine)
        // The bubble's centre must lie right of the row's centre: with a row 1000 wide, a bubble
        // at left 700 and 200 wide has its centre at 800, which is above 500.
        assertTrue(sent.bubble.left + sent.bubble.width / 2 > sent.row.width / 2)

        signIn("13400000034")
        val received = newestRow(chat(JChatInfo("u_$a", "u_$a")))
        assertEquals("你好", received.text.text.toString())
        // On the receiving side the centre must lie left of the row's midpoint, so the same
        // numbers would fail here.
        assertTrue(received.bubble.left + received.bubble.width / 2 < received.row.width / 2)
    }

    @Test fun aTextToASeedShopIsInItsOwnersConversationInTheShopCentre() {
        register("13400000035")
        signIn("13400000035")
        // Goods details for srcId 101, from which the message link starts a chat with the shop.
        val goods = Robolectric.buildActivity(GoodsDetailsActivity::class.java, Intent(app, GoodsDetailsActivity::class.java).putExtra("srcId", "101")).setup().get()
        idleUntil { "拿铁咖啡" in texts(goods.window.decorView) }
        shadowOf(app).clearNextStartedActivities()
        // Started activities are cleared just before, so nextActivity returns the chat this tap
        // opens.
        goods.findViewById<View>(R.id.tv_details_msg).performClick()
        val screen = nextActivity().window.decorView
        send(screen, "今天有燕麦拿铁吗")
        idleUntil { texts(views(screen).filterIsInstance<RecyclerView>().first()).contains("今天有燕麦拿铁吗") }

        // The owner's account uses its own password, not the default one.
        signIn("13800000000", "123456")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<MainTabLayout>(R.id.tab_main).getTabAt(3)!!.select()
        // Null until the user centre fragment, its menu list, the entry whose trimmed title
        // matches and that entry's row holder all exist.
        val entry = {
            main.supportFragmentManager.fragments.filterIsInstance<UserCenterFragment>().singleOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_menu)?.let { menu ->
                (menu.adapter as? IntentMenuAdapter)?.data.orEmpty().indexOfFirst { it.title.trim() == "商家中心" }.takeIf { it >= 0 }?.let { menu.findViewHolderForAdapterPosition(it) }
            }
        }
        idleUntil { entry() != null }
        entry()!!.itemView.performClick()
        // Opening that entry changes the IM user to s_U1, and the conversation tab is read only
        // after that.
        idleUntil { JMessageClient.getMyInfo()?.userName == "s_U1" }
        main.findViewById<MainTabLayout>(R.id.tab_main).getTabAt(2)!!.select()
        val conversations = main.findViewById<RecyclerView>(R.id.rv_message)
        idleUntil { texts(conversations).contains("今天有燕麦拿铁吗") }
        assertTrue(texts(conversations).toString(), texts(conversations).contains("今天有燕麦拿铁吗"))
        // Ends the home page's web watcher, as at the end of the chat test.
        main.finish()
    }

    @Test fun aFriendSearchShowsTheFoundUsersSexFromTheProfile() {
        register("13400000036")
        signIn("13400000036")
        val search = Robolectric.buildActivity(ImFriendActivity::class.java).setup().get()
        // The type spinner is set to index 1 before the search for U1.
        search.findViewById<Spinner>(R.id.sp_friend_type).setSelection(1)
        val field = search.findViewById<DelEditText>(R.id.ed_search_user)
        field.setText("U1")
        (field.parent as ViewGroup).getChildAt(2).performClick()
        idleUntil { search.findViewById<View>(R.id.rl_add_friend_1).visibility == View.VISIBLE }
        // The sex shown in the result row must match the found user's profile.
        assertEquals("男", search.findViewById<TextView>(R.id.tv_search_sex_1).text.toString())
    }
}
