/*
 * Wraps an audio control bar with an AutoDismissHelper that is told of every visibility change,
 * touch and key event. Linked views are hidden whenever the bar becomes visible, and the callback
 * installed in setLinkView shows them again.
 */
package com.test

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import com.zendarel.audio.AudioControlLayout
import com.zendarel.kotlin.warp.setGone

class LiveAudioControlLayout : AudioControlLayout {

    private val mHelper by lazy { AutoDismissHelper(this) }
    private var mLinkView: Array<out View>? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // The bar and its linked views are shown in turn: making the bar visible hides them.
        if (visibility == View.VISIBLE) {
            mLinkView?.forEach { it.visibility = View.GONE }
        }
        mHelper.setVisibility(visibility)
    }

    /**
     * The helper sees each event before normal dispatch, and its result is ignored.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        mHelper.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    fun setDismissTime(time: Long) {
        mHelper.setDismissTime(time)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        mHelper.dispatchKeyEvent(event)
        return super.dispatchKeyEvent(event)
    }

    /**
     * Replaces any earlier linked views. A later setCallback call goes through the same helper
     * setter as this callback.
     */
    fun setLinkView(gone: Boolean, vararg v: View) {
        this.mLinkView = v
        mHelper.setMCallback {
            mLinkView?.forEach { it.visibility = View.VISIBLE }
        }
        setGone(gone)
    }

    fun setCallback(mCallback: (() -> Unit)?) {
        mHelper.setMCallback(mCallback)
    }

}
