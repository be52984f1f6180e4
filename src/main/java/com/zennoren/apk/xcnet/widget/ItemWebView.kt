/*
 * A web view built on X5WebView that lets its grandparent take a downward drag only when the page
 * is scrolled to the top, and otherwise keeps touches for itself. Missing ancestors are skipped
 * through safe calls.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class ItemWebView : X5WebView {
    /// 按下时的y值
    var oldY = 0f
    private var oldX = 0f
    /// 当前的垂直滚动位置
    private var t = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // 当触摸事件传到WebView的时候请求父及父父控件不要拦截触摸事件
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                this.parent?.parent?.requestDisallowInterceptTouchEvent(true)
                oldY = ev.y
                oldX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                val Y = ev.y
                val Ys = Y - oldY
                // 向下滑动且位于页面顶部的时候，允许父父控件拦截触摸事件
                if (Ys > 0 && t == 0) {
                    this.parent?.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP -> {
                this.parent?.parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Records the vertical scroll offset for the top-of-page check in onTouchEvent; 0 means
        // the page is at the top.
        this.t = t
        super.onScrollChanged(l, t, oldl, oldt)
    }

}
