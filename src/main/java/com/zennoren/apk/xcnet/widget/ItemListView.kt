/*
 * A ListView meant to sit inside an outer scrolling container; it lets the grandparent view take a
 * gesture only when the user drags down while the list is at its first item. Touch down and touch
 * up ask the grandparent not to intercept, and a downward move at position 0 lifts that request.
 * The same handling runs in both interception and touch handling, so it applies whichever path the
 * event takes. onScrollStateChanged keeps the position that the check reads.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AbsListView
import android.widget.ListView

class ItemListView : ListView, AbsListView.OnScrollListener {
    /// 按下时的y值
    private var oldY = 0f
    private var oldX = 0f
    /// 当前ListView第一个item的位置
    private var currentPosition = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Registers itself so currentPosition is updated whenever the scroll state changes.
        setOnScrollListener(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 当触摸事件传到ListView的时候请求父及父父控件不要拦截触摸事件
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Requires the view to have both a parent and a grandparent when touches arrive.
                this.parent.parent.requestDisallowInterceptTouchEvent(true)
                oldY = ev.y
                oldX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                val Y = ev.y
                // Y grows downward, so a positive difference means the finger moved down: down at
                // 100 and a move at 130 gives 30.
                val Ys = Y - oldY
                val location = IntArray(2)
                getLocationInWindow(location)
                // 向下滑动且位于列表显示的第一个item的时候，允许父父控件拦截触摸事件
                if (Ys > 0 && currentPosition == 0) {
                    this.parent.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP -> {
                this.parent.parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 当触摸事件传到ListView的时候请求父及父父控件不要拦截触摸事件
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                this.parent.parent.requestDisallowInterceptTouchEvent(true)
                oldY = ev.y
                oldX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                val Y = ev.y
                val Ys = Y - oldY
                val location = IntArray(2)
                getLocationInWindow(location)
                // 向下滑动且位于列表显示的第一个item的时候，允许父父控件拦截触摸事件
                if (Ys > 0 && currentPosition == 0) {
                    this.parent.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP -> {
                this.parent.parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // Updated only on scroll-state changes, so the value reflects the first visible item at
        // the last start or stop of scrolling.
        currentPosition = firstVisiblePosition
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

    }
}
