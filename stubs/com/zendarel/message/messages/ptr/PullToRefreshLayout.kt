// Stand-in for the chat UI kit's pull-to-refresh (com.zendarel.message): a SwipeRefreshLayout that asks its
// PtrHandler to load when pulled and stops spinning on refreshComplete().
package com.zendarel.message.messages.ptr

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet

interface PtrHandler {
    fun onRefreshBegin(layout: PullToRefreshLayout?)
}

class PullToRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    private var handler: PtrHandler? = null

    init {
        setOnRefreshListener { handler?.onRefreshBegin(this) ?: refreshComplete() }
    }

    fun setPtrHandler(handler: PtrHandler?) { this.handler = handler }

    fun refreshComplete() { isRefreshing = false }
}
