/*
 * Extends the beauty panel so that showing it hides a set of linked views, while an
 * AutoDismissHelper watches the panel. Visibility changes, touches and key events are each handed
 * to the helper before normal handling. The helper's callback, set through setLinkView or
 * setCallback, is how linked views are shown again.
 */
package com.test

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import com.zendarel.beauty.BeautyPanelLayout
import com.zendarel.kotlin.warp.setGone

class LiveBeautyPanelLayout : BeautyPanelLayout {

    private var mLinkView: Array<out View>? = null
    /**
     * Lazy, so the helper is built on the first visibility change, touch, key event or setter call
     * that needs it.
     */
    private val mHelper by lazy { AutoDismissHelper(this) }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Linked views are hidden only when the panel becomes visible; hiding the panel does not
        // restore them here.
        if (visibility == View.VISIBLE) {
            mLinkView?.forEach { it.visibility = View.GONE }
        }
        // The helper is told of every change, visible or not.
        mHelper.setVisibility(visibility)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The helper sees the touch first, but its result is discarded, so it never consumes the
        // event.
        mHelper.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun setDismissTime(time: Long) = mHelper.setDismissTime(time)

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        mHelper.dispatchKeyEvent(event)
        return super.dispatchKeyEvent(event)
    }

    fun setLinkView(gone: Boolean, vararg v: View) {
        // The given views replace any earlier set.
        this.mLinkView = v
        // Linked views come back once the panel is dismissed
        mHelper.setMCallback {
            mLinkView?.forEach { it.visibility = View.VISIBLE }
        }
        setGone(gone)
    }


    /**
     * Goes through the same helper setter that setLinkView uses, so calling both changes which
     * callback the helper is given.
     */
    fun setCallback(mCallback: (() -> Unit)?) {
        mHelper.setMCallback(mCallback)
    }
}
