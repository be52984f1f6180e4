/*
 * Hides a view after a delay on the main thread, then runs an optional callback. Making the view
 * visible through setVisibility schedules run() after mDismissTime, and any other visibility
 * cancels it. Touches pause and restart the countdown, and a back-key press hides the view at
 * once. The helper posts itself as the Runnable, so removeCallbacks(this) cancels every pending
 * dismissal.
 */
package com.test

import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

class AutoDismissHelper(private val mView: View) : Runnable {
    private val mH = Handler(Looper.getMainLooper())
    /**
     * Delay in milliseconds for each postDelayed. A new value only applies to countdowns started
     * after it is set.
     */
    private var mDismissTime: Long = 5000
    private var mCallback: (() -> Unit)? = null

    fun setMCallback(callback: (() -> Unit)?) {
        mCallback = callback
    }

    fun setDismissTime(dismissTime: Long) {
        mDismissTime = dismissTime
    }

    fun dispatchTouchEvent(ev: MotionEvent?) {
        // A release or a cancelled touch restarts the countdown and a press cancels it, so the
        // view stays up while touched.
        if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            mH.postDelayed(this, mDismissTime)
        } else if (ev?.action == MotionEvent.ACTION_DOWN) {
            mH.removeCallbacks(this)
        }
    }

    fun dispatchKeyEvent(event: KeyEvent?) {
        if (event?.action == KeyEvent.ACTION_DOWN
                && event.keyCode == KeyEvent.KEYCODE_BACK
                && mView.visibility == View.VISIBLE) {
            // Hides without invoking mCallback, which only run() calls.
            mView.visibility = View.GONE
        }
    }

    override fun run() {
        if (mView.visibility == View.VISIBLE) {
            mView.visibility = View.GONE
        }
        // Runs even when the view was already hidden.
        mCallback?.invoke()
    }

    fun setVisibility(visibility: Int) {
        // Clearing first means repeated VISIBLE calls restart the countdown rather than stacking
        // posts.
        mH.removeCallbacks(this)
        if (visibility == View.VISIBLE) {
            mH.postDelayed(this, mDismissTime)
        }
    }
}
