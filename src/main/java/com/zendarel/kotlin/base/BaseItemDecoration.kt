/*
 * Adds spacing around RecyclerView items in dp converted to pixels, and gives no spacing to header
 * and footer rows when the adapter is a BaseQuickAdapter. Even layout positions get left, top and
 * right spacing, while odd positions get only top and right.
 */
package com.zendarel.kotlin.base

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zendarel.kotlin.util.DisplayUtil

class BaseItemDecoration(private val offsets: Float) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter as? BaseQuickAdapter<*, *>
        val position = parent.getChildLayoutPosition(view)
        val dp2px = DisplayUtil.dp2px(parent.context, offsets)
        if (adapter != null) {
            // header and footer items get no offsets
            if (adapter.headerLayoutCount > 0 && adapter.headerLayoutCount > position) {
                return
            }
            // Data rows sit at positions headerCount to headerCount + size - 1, so anything at or
            // beyond that sum is a footer; with 1 header and 4 items, positions 1 to 4 are data
            // and 5 is a footer.
            if (adapter.headerLayoutCount + adapter.data.size <= position) {
                return
            }
        }
        // Parity uses the raw layout position, headers included, so with one header the first data
        // item at position 1 takes the odd branch.
        if (parent.getChildLayoutPosition(view) % 2 == 0) {
            outRect.set(dp2px, dp2px, dp2px, 0)
        } else {
            outRect.set(0, dp2px, dp2px, 0)
        }
    }
}
