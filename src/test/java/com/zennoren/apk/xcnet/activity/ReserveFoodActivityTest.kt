/*
 * Books a table at shop S1 for noon tomorrow as a new customer, then switches to the owner to
 * check the table board and the food orders. The booking screen fills in table B1 by itself once
 * count, phone, date and time are set, and the success page repeats the same data. As owner, the
 * first food-management row opens the table board, where a drop-down filter must leave only the
 * booked table. The second row opens the food orders, whose tabs 0, 1 and 4 are checked for the
 * booking.
 */
package com.zennoren.apk.xcnet.activity

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.TableAdapter
import com.zennoren.apk.xcnet.fragment.FoodOrderFragment
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.loginAs
import com.zennoren.apk.xcnet.register
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** A table booked at S1 for tomorrow noon: the matched table, the success page, the owner's table board (from food management) filtered to booked tables, and the owner's food orders by tab. */
@RunWith(RobolectricTestRunner::class)
class ReserveFoodActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun booksATableTheOwnerSeesBooked() {
        startBackend()
        register("13200000020")
        loginAs("13200000020")
        val reserve = Robolectric.buildActivity(ReserveFoodActivity::class.java, Intent(app, ReserveFoodActivity::class.java).putExtra("shopId", "S1")).setup().get()
        // Lets 1.5 seconds of wall-clock time pass inside idleUntil before the form is filled,
        // giving the booking screen time to finish opening.
        System.currentTimeMillis().let { start -> idleUntil { System.currentTimeMillis() - start > 1500 } }
        reserve.findViewById<EditText>(R.id.ed_count).setText("4")
        reserve.findViewById<EditText>(R.id.ed_phone).setText("13200000020")
        reserve.findViewById<TextView>(R.id.tv_date).performClick()
        // Tomorrow by the device clock; the same Calendar also builds the expected texts below.
        val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Calendar.MONTH is zero-based, as updateDate expects, so it is passed unchanged.
            updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        reserve.findViewById<TextView>(R.id.tv_time).performClick()
        val times = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.kotlin_lv_items)
        // Looks up the index of 12:00 in the time list instead of using a fixed position; first
        // fails if the entry is missing.
        val noon = (0 until times.adapter.count).first { times.adapter.getItem(it) == "12:00" }
        times.performItemClick(null, noon, noon.toLong())
        val table = reserve.findViewById<TextView>(R.id.tv_table)
        idleUntil { table.text.isNotEmpty() }
        // B1 is picked by the screen, not by the test.
        assertEquals("B1", table.text.toString())
        reserve.findViewById<TextView>(R.id.bt_submit).performClick()
        idleUntil { reserve.isFinishing }

        val success = Robolectric.buildActivity(ReserveSuccessActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val time = success.findViewById<TextView>(R.id.tv_reserve_time)
        idleUntil { time.text.isNotEmpty() }
        // %tF writes the day as year-month-day, so the success page must show that day followed by
        // 12:00:00.
        assertEquals("%tF 12:00:00".format(day), time.text.toString())
        assertEquals(listOf("B1", "4", "13200000020"), listOf(R.id.tv_reserve_no, R.id.tv_reserve_count, R.id.tv_reserve_phone).map { success.findViewById<TextView>(it).text.toString() })

        // Switches to the owner's login before the management screens are built.
        loginAs("13800000000")
        val manage = Robolectric.buildActivity(FoodManageActivity::class.java).setup().get()
        idleUntil { manage.recyclerView!!.findViewHolderForAdapterPosition(0) != null }
        manage.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val board = Robolectric.buildActivity(TableActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val tables = board.recyclerView!!.adapter as TableAdapter
        // The board starts with both of the shop's tables listed.
        idleUntil { tables.data.size == 2 }
        board.getDropDownLayout()!!.getChildAt(0).performClick()
        val menu = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(R.id.lv_menu)
        // Item 1 of the drop-down menu filters the board, after which only one table must remain.
        menu.performItemClick(null, 1, 1)
        val cell = { board.recyclerView!!.findViewHolderForAdapterPosition(0)?.itemView?.let { texts(it) } }
        idleUntil { tables.data.size == 1 && cell() == listOf("B1", "已预订", "2-6人") }
        assertEquals(listOf("B1", "已预订", "2-6人"), cell())

        manage.recyclerView!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val orders = Robolectric.buildActivity(FoodOrderActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The texts the booking's row must show; the date part again comes from %tF.
        val booking = listOf("B1", "已预订", "4人", "%tF 12:00".format(day), "13200000020")
        for (tab in listOf(0, 1, 4)) { // 全部, 已预订, 已取消
            orders.mViewPager!!.currentItem = tab
            val list = orders.supportFragmentManager.fragments.filterIsInstance<FoodOrderFragment>().first { it.arguments!!.getInt("type") == tab }
            // The tab counts as loaded once its page is past 1 and no layout is pending, so the
            // texts read next match the data.
            idleUntil { list.page > 1 && !list.recyclerView!!.isLayoutRequested }
            val shown = texts(list.recyclerView!!)
            // The booking must appear in tabs 0 and 1 and be absent from tab 4; the failure
            // message shows the tab's texts.
            assertEquals("tab $tab shows $shown", tab != 4, shown.containsAll(booking))
        }
    }
}
