package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JChatInfo
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.request
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.MainTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A one-to-one chat: a text sent shows in the chat, and reaches the other user's conversation list and chat. */
@RunWith(RobolectricTestRunner::class)
class ImChatActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun signIn(phone: String): String {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<DelEditText>(R.id.ed_name).setText(phone)
        login.findViewById<DelEditText>(R.id.ed_pass).setText("abc123")
        login.findViewById<Button>(R.id.bt_submit).performClick()
        idleUntil { IMHelper.isLogin() }
        return PreferenceManager.getDefaultSharedPreferences(app).getString("user_name", "")!!
    }

    private fun <T : View> find(v: View, type: Class<T>, match: (T) -> Boolean = { true }): T? = when {
        type.isInstance(v) && match(type.cast(v)) -> type.cast(v)
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), type, match) }.firstOrNull()
        else -> null
    }

    private fun chat(id: String) = Robolectric.buildActivity(ImChatActivity::class.java,
        Intent(app, ImChatActivity::class.java).putExtra("value", JChatInfo(id, id))).setup().get()

    @Test fun aTextSentShowsInTheChatAndInTheOthersConversation() {
        startBackend()
        IMHelper.register(app)
        request(*Array(2) { HttpItem("register", mapOf("phone" to "1340000001${it + 1}", "userPwd" to "abc123", "parentWorkerId" to "")) })
        val b = signIn("13400000012")
        val a = signIn("13400000011")

        val screen = chat("u_$b").window.decorView
        find(screen, EditText::class.java)!!.setText("晚上七点见")
        find(screen, View::class.java) { it is android.widget.TextView && it.text == "发送" }!!.performClick()
        val list = find(screen, RecyclerView::class.java)!!
        idleUntil { texts(list).contains("晚上七点见") }
        assertTrue(texts(list).contains("晚上七点见"))

        signIn("13400000012")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<MainTabLayout>(R.id.tab_main).getTabAt(2)!!.select()
        val conversations = main.findViewById<RecyclerView>(R.id.rv_message)
        idleUntil { texts(conversations).contains("晚上七点见") }
        assertTrue(texts(conversations).toString(), texts(conversations).containsAll(listOf("u_$a", "晚上七点见")))
        idleUntil { main.findViewById<View>(R.id.iv_title_list).hasOnClickListeners() }
        shadowOf(app).clearNextStartedActivities()
        (conversations.findViewHolderForAdapterPosition(0)!!.itemView as ViewGroup).getChildAt(0).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(ImChatActivity::class.java.name, opened.component?.className)
        val other = Robolectric.buildActivity(ImChatActivity::class.java, opened).setup().get().window.decorView
        idleUntil { texts(find(other, RecyclerView::class.java)!!).contains("晚上七点见") }
        assertTrue(texts(find(other, RecyclerView::class.java)!!).contains("晚上七点见"))
    }
}
