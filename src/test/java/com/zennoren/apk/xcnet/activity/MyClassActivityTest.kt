/*
 * Checks the lessons screen as a newly registered user. The list must show 咖啡师入门 with its teacher
 * and place, and its first row must open details showing the address. The list's bottom button
 * opens a course screen whose saved schedule must then appear on a freshly built course screen.
 * schedule reads the same MaxEditText on either course screen.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.nextActivity
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import com.zennoren.apk.xcnet.widget.MaxEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** My lessons: the list, a lesson's details, and the schedule written from the list's bottom button and shown again. */
@RunWith(RobolectricTestRunner::class)
class MyClassActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun schedule(course: Activity) = course.findViewById<MaxEditText>(R.id.ed_details)

    @Test fun showsALessonAndKeepsTheSchedule() {
        startBackend()
        register("13200000010")
        loginAs("13200000010")
        val list = Robolectric.buildActivity(MyClassActivity::class.java).setup().get()
        val rows = list.recyclerView!!
        idleUntil { "咖啡师入门" in texts(rows) }
        // The failure message lists every text found, to show what the rows actually held.
        assertTrue(texts(rows).toString(), texts(rows).containsAll(listOf("咖啡师入门", "老师：林小咖", "场地：街角咖啡")))
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = nextActivity()
        assertEquals("东华门大街8号", details.findViewById<TextView>(R.id.tv_class_address).text.toString())

        (list.getBottomView() as ViewGroup).getChildAt(0).performClick()
        // The first child of the bottom view, clicked just above, opens the course screen taken
        // here.
        val course = nextActivity()
        // Lets 1.5 seconds of wall-clock time pass inside idleUntil before typing, so the course
        // screen has time to finish opening.
        System.currentTimeMillis().let { start -> idleUntil { System.currentTimeMillis() - start > 1500 } }
        schedule(course).setText("周六上午十点 手冲")
        course.findViewById<TextView>(R.id.tv_title_right).performClick()
        idleUntil { course.isFinishing }
        assertTrue(course.isFinishing)

        // A new course screen, built without extras, must show the schedule saved above.
        val again = Robolectric.buildActivity(ClassCourseActivity::class.java).setup().get()
        idleUntil { schedule(again).text.toString().isNotEmpty() }
        assertEquals("周六上午十点 手冲", schedule(again).text.toString())
    }
}
