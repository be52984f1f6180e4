// Stand-in for com.zendarel.view.HintPopupWindow: a drop-down menu of icon rows under a view; each row carries
// its Item as tag and is passed to the click listener.
package com.zendarel.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

class HintPopupWindow(private val activity: Activity?) {
    class Item(val icon: Int, val title: String)

    private var popup: PopupWindow? = null

    fun build(items: List<Item>, listener: View.OnClickListener?): HintPopupWindow {
        val c = activity ?: return this
        val list = LinearLayout(c).apply { orientation = LinearLayout.VERTICAL; setBackgroundColor(Color.DKGRAY) }
        val window = PopupWindow(list, -2, -2, true)
        items.forEach { item ->
            list.addView(TextView(c).apply {
                text = item.title
                tag = item
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER_VERTICAL
                compoundDrawablePadding = c.dp(8)
                setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                setPadding(c.dp(14), c.dp(10), c.dp(14), c.dp(10))
                setOnClickListener { window.dismiss(); listener?.onClick(it) }
            })
        }
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup = window
        return this
    }

    /** Shows the menu under [anchor], its right edge on the anchor's when [alignRight]. */
    fun showPopupWindow(anchor: View?, alignRight: Boolean) {
        val window = popup ?: return
        anchor ?: return
        window.contentView.measure(0, 0)
        window.showAsDropDown(anchor, if (alignRight) anchor.width - window.contentView.measuredWidth else 0, 0)
    }
}
