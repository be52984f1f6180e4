/*
 * A ViewPager whose swiping can be blocked. While isCanScroll is true, which is the default, both
 * touch methods return false, so the pager neither intercepts nor consumes touches.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class HackyViewPager : ViewPager {
    private var isCanScroll = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setNoScroll(noScroll:Boolean){
        // The argument is stored as is: true blocks swiping, and false restores the normal
        // ViewPager handling.
        this.isCanScroll = noScroll
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (isCanScroll) false else super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (isCanScroll) false else super.onInterceptTouchEvent(ev)
    }

}
