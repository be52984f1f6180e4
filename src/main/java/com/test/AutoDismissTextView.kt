/*
 * Text view that hides itself a set time after being shown, with the timing left to
 * AutoDismissHelper. Visibility changes and touch events are passed to the helper, but back-key
 * events are not.
 */
package com.test

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.MotionEvent

class AutoDismissTextView : AppCompatTextView {
    private val mHelper by lazy {
        AutoDismissHelper(this)
    }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setVisibility(visibility: Int) {
        // The helper's own hiding comes back through this override, so its pending post is
        // cancelled here as well.
        super.setVisibility(visibility)
        mHelper.setVisibility(visibility)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        mHelper.dispatchTouchEvent(ev)
        // The helper only watches the event, and the superclass still handles it and decides the
        // result.
        return super.dispatchTouchEvent(ev)
    }

    fun setDismissTime(time: Long) {
        mHelper.setDismissTime(time)
    }
}
