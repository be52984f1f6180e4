/*
 * Drives `GoodsClassActivity` as a fresh shop owner. `add()` opens the add dialog by calling
 * `onBindClick` directly, types a name, submits, and waits until the name appears in the adapter.
 * Clicking a class row starts a second instance of the same activity for its sub-classes. There a
 * sub-class is added, its checkbox ticked, and the right-hand title action deletes it. A new
 * top-level instance then confirms the parent class is still there.
 */
package com.zennoren.apk.xcnet.activity

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.GoodsClass
import com.zennoren.apk.xcnet.idleUntil
import com.zennoren.apk.xcnet.openShop
import com.zennoren.apk.xcnet.startBackend
import com.zennoren.apk.xcnet.widget.SmoothCheckBox
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shop classes: the owner adds a class, opens it, adds a sub-class under it and deletes that again. */
@RunWith(RobolectricTestRunner::class)
class GoodsClassActivityTest {
    /**
     * Names read straight from the adapter data; each row is cast as nullable, so a null entry
     * gives a null name instead of a crash.
     */
    private fun names(a: GoodsClassActivity) = (a.recyclerView!!.adapter as BaseQuickAdapter<*, *>).data.map { (it as GoodsClass?)?.name }

    private fun add(a: GoodsClassActivity, name: String) {
        // The click handler is invoked with a null view, so it must not depend on which view was
        // clicked.
        a.onBindClick(null)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_real_1).setText(name)
        dialog.findViewById<Button>(R.id.bt_sub).performClick()
        idleUntil { name in names(a) }
    }

    @Test fun addsAClassAndASubClassAndDeletesTheSubClass() {
        startBackend()
        val token = openShop("13300000005", "三三文具")
        val top = Robolectric.buildActivity(GoodsClassActivity::class.java).setup().get()
        add(top, "笔类")
        assertEquals(listOf("笔类"), names(top))
        val list = top.recyclerView!!
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val sub = Robolectric.buildActivity(GoodsClassActivity::class.java, next).setup().get()
        add(sub, "钢笔")
        assertEquals(listOf("钢笔"), names(sub))

        idleUntil { sub.recyclerView!!.findViewHolderForAdapterPosition(0) != null }
        sub.recyclerView!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SmoothCheckBox>(R.id.scb_goods).performClick()
        sub.findViewById<TextView>(R.id.tv_title_right).performClick()
        idleUntil { names(sub).isEmpty() }
        // A freshly built top-level screen is waited on until its first class loads; it must then
        // list the parent alone.
        assertEquals(listOf("笔类"), names(Robolectric.buildActivity(GoodsClassActivity::class.java).setup().get().also { a -> idleUntil { names(a).firstOrNull() != null } }))
    }
}
