// Stand-in for the chat UI kit's contacts screen view (com.zendarel.message): search entry, new-friend and group
// entries, a loading bar and the lettered list whose current letter stays pinned on top.
package com.zendarel.message.sticky

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zendarel.ui.R
import com.zendarel.view.dp

class ContactsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val search = entry("搜索", R.id.search_title)
    private val verify = entry("验证消息", R.id.ll_verification)
    private val group = entry("群聊", R.id.ll_group)
    private val loading = ProgressBar(context)
    private val list = RecyclerView(context)
    private var adapter: DefaultStickyAdapter? = null

    init {
        orientation = VERTICAL
        addView(search); addView(verify); addView(group); addView(loading)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(PinnedLetter())
        addView(list, LayoutParams(-1, 0, 1f))
    }

    private fun entry(title: String, viewId: Int) = TextView(context).apply {
        id = viewId
        text = title
        setTextColor(Color.BLACK)
        setPadding(context.dp(12), context.dp(12), context.dp(12), context.dp(12))
    }

    fun setListener(l: OnClickListener?) = listOf(search, verify, group).forEach { it.setOnClickListener(l) }

    fun setGroupVerifyVisibility(visibility: Int) {
        verify.visibility = visibility
        group.visibility = visibility
    }

    fun dismissLoading() { loading.visibility = View.GONE }

    fun setAdapter(adapter: DefaultStickyAdapter) {
        this.adapter = adapter
        list.adapter = adapter
    }

    private inner class PinnedLetter : RecyclerView.ItemDecoration() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = context.dp(14).toFloat() }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val first = parent.getChildAt(0) ?: return
            val letter = adapter?.letterAt(parent.getChildAdapterPosition(first)) ?: return
            val h = context.dp(22).toFloat()
            paint.color = 0xFFEEEEEE.toInt()
            c.drawRect(0f, 0f, parent.width.toFloat(), h, paint)
            paint.color = Color.DKGRAY
            c.drawText(letter, context.dp(12).toFloat(), h - context.dp(6), paint)
        }
    }
}
