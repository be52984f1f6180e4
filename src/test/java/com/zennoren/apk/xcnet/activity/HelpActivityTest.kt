/*
 * Walks the help screen's single RecyclerView through two levels: the category list loaded from
 * the backend, then that category's questions after a tap. A tap on a question starts
 * WebNewsActivity, which Robolectric records instead of launching. The test therefore reads the
 * recorded intent's class name and its title extra.
 */
package com.zennoren.apk.xcnet.activity

import android.support.v7.widget.RecyclerView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Help: the user's question categories, a category's questions, a question's answer page. */
@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    @Test fun opensACategoryAndAnAnswer() {
        startBackend()
        val list = Robolectric.buildActivity(HelpActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_help)
        idleUntil { texts(list).contains("账户与登录") }
        // The whole list is compared, so exactly one category must be present.
        assertEquals(listOf("账户与登录"), texts(list))

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idleUntil { texts(list).contains("忘记密码怎么办？") }
        // Same position 0, but the row is now the first question, because the list's content was
        // replaced in place.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val open = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebNewsActivity::class.java.name, open.component!!.className)
        assertEquals("忘记密码怎么办？", open.getStringExtra("title"))
    }
}
