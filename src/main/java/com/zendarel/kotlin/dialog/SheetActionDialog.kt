/*
 * The rows are built in setUiBeforShow each time the sheet starts; the item group is cleared first
 * so rows never repeat. Both companion builders make the sheet close on an outside touch.
 * showConfirm reuses the action list with a single red entry and ignores the reported index.
 */
package com.zendarel.kotlin.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.setGone

/**
 * An action sheet at the bottom: an optional title, one row per action and a cancel row. Choosing
 * an action dismisses the sheet, then reports the action's position counted from 0.
 */
class SheetActionDialog(context: Context?, private val actions: Array<String>, private val title: CharSequence? = null,
                        private val actionColor: Int = Color.parseColor("#333333"), private val listener: ((Int) -> Unit)? = null)
    : BottomBaseDialog<SheetActionDialog>(context) {

    override fun onCreateView(): View = View.inflate(context, R.layout.kotlin_dialog_sheet, null)

    override fun setUiBeforShow() {
        findViewById<TextView>(R.id.kotlin_tv_title)?.let {
            it.text = title
            it.setGone(title != null)
        }
        // The cancel row only dismisses; the listener is not called.
        findViewById<View>(R.id.kotlin_tv_cancel)?.setOnClickListener { dismiss() }
        val group = findViewById<LinearLayout>(R.id.kotlin_ll_items) ?: return
        group.removeAllViews()
        actions.forEachIndexed { index, action ->
            val item = TextView(context)
            item.text = action
            item.gravity = Gravity.CENTER
            item.textSize = 16f
            item.setTextColor(actionColor)
            item.setBackgroundColor(Color.WHITE)
            item.setOnClickListener {
                dismiss()
                listener?.invoke(index)
            }
            // Each row is full width and 50dp high. Every row after the first gets a 1px top
            // margin, leaving a thin gap between the white rows.
            val params = LinearLayout.LayoutParams(-1, DisplayUtil.dp2px(context, 50f))
            if (index > 0) params.topMargin = 1
            group.addView(item, params)
        }
    }

    companion object {

        fun show(context: Context?, actions: Array<String>, listener: (Int) -> Unit): SheetActionDialog {
            return SheetActionDialog(context, actions, listener = listener).apply {
                setCanceledOnTouchOutside(true)
                show()
            }
        }

        /**
         * Asks [title] with one red confirm action; [confirm] runs when it is chosen.
         */
        fun showConfirm(context: Context?, title: CharSequence?, confirm: () -> Unit): SheetActionDialog {
            val ok = context?.getString(R.string.kotlin_ok) ?: "确定"
            // The lambda ignores the index, since the only action is at position 0.
            return SheetActionDialog(context, arrayOf(ok), title, Color.RED) { confirm() }.apply {
                setCanceledOnTouchOutside(true)
                show()
            }
        }
    }
}
