package com.zennoren.apk.xcnet.activity

import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import cn.jpush.im.android.api.JMessageClient
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.widget.DelEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Friends: after the app's login the user is on IM; one finds another by account, asks, the other accepts, and each lists the other. */
@RunWith(RobolectricTestRunner::class)
class ImFriendActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Logs in through the login screen, as the user does, and waits for the IM login it starts; gives the account. */
    private fun signIn(phone: String): String {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<DelEditText>(R.id.ed_name).setText(phone)
        login.findViewById<DelEditText>(R.id.ed_pass).setText("abc123")
        login.findViewById<Button>(R.id.bt_submit).performClick()
        idleUntil { IMHelper.isLogin() }
        return PreferenceManager.getDefaultSharedPreferences(app).getString("user_name", "")!!
    }

    @Test fun addsAFriendWhoAcceptsAndBothListEachOther() {
        startBackend()
        IMHelper.register(app)
        request(*Array(2) { HttpItem("register", mapOf("phone" to "1340000000${it + 1}", "userPwd" to "abc123", "parentWorkerId" to "")) })
        val b = signIn("13400000002")
        assertEquals("u_$b", JMessageClient.getMyInfo()!!.userName)
        val a = signIn("13400000001")

        val search = Robolectric.buildActivity(ImFriendActivity::class.java).setup().get()
        val field = search.findViewById<DelEditText>(R.id.ed_search_user)
        field.setText(b)
        (field.parent as android.view.ViewGroup).getChildAt(2).performClick()
        idleUntil { search.findViewById<View>(R.id.rl_add_friend_1).visibility == View.VISIBLE }
        assertEquals("u_$b", search.findViewById<android.widget.TextView>(R.id.tv_search_name_1).text.toString())
        search.findViewById<Button>(R.id.bt_search_add_1).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_real_1).setText("我是A")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_sub).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "申请成功" }

        signIn("13400000002")
        val verify = Robolectric.buildActivity(ImVerifyActivity::class.java).setup().get()
        val list = verify.recyclerView!!
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(texts(list).contains("好友验证消息: 我是A"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_add_btn).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "已同意" }

        val contacts = Robolectric.buildActivity(ImContactsActivity::class.java).setup().get()
        idleUntil { texts(contacts.window.decorView).contains("u_$a") }
        assertTrue(texts(contacts.window.decorView).contains("u_$a"))
        signIn("13400000001")
        val mine = Robolectric.buildActivity(ImContactsActivity::class.java).setup().get()
        idleUntil { texts(mine.window.decorView).contains("u_$b") }
        assertTrue(texts(mine.window.decorView).contains("u_$b"))
    }
}
