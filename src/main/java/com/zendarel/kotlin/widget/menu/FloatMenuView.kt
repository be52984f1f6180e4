/*
 * Builds a horizontal row with one tappable entry per FloatItem, each an icon above its white
 * title, laid over the given background drawable.
 */
package com.zendarel.kotlin.widget.menu

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendarel.kotlin.util.DisplayUtil

/**
 * The row of menu entries that opens beside the floating logo.
 */
class FloatMenuView(context: Context, items: List<FloatItem>, background: Drawable?, listener: OnMenuClickListener?) : LinearLayout(context) {

    /**
     * Receives the entry's index in the items list and its title.
     */
    interface OnMenuClickListener {
        fun onItemClick(position: Int, title: String)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        this.background = background
        // Icons are 28dp square. Entries get 8dp padding on the sides and 4dp at top and bottom.
        val size = DisplayUtil.dp2px(context, 28f)
        val padding = DisplayUtil.dp2px(context, 8f)
        items.forEachIndexed { index, item ->
            val entry = LinearLayout(context)
            entry.orientation = VERTICAL
            entry.gravity = Gravity.CENTER
            entry.setPadding(padding, padding / 2, padding, padding / 2)
            entry.addView(ImageView(context).apply { setImageBitmap(item.icon) }, LayoutParams(size, size))
            entry.addView(TextView(context).apply {
                text = item.title
                textSize = 11f
                setTextColor(Color.WHITE)
            })
            // index is captured for each entry, so the position reported matches the item's place
            // in the list passed in.
            entry.setOnClickListener { listener?.onItemClick(index, item.title) }
            addView(entry)
        }
    }
}
