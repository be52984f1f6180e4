// Stand-in for com.zendarel.view.SlideDetailLayout: two full-height pages, the second below the first; pulling up
// past the end of the first (or smoothOpen) shows the second, pulling down at its top (or smoothClose) goes back.
package com.zendarel.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup

class SlideDetailLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    enum class Status { OPEN, CLOSE }

    interface OnSlideDetailsListener {
        fun onStatusChanged(status: Status?)
    }

    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var listener: OnSlideDetailsListener? = null
    private var status = Status.CLOSE
    private var downY = 0f
    private var startScroll = 0

    fun setOnSlideDetailsListener(listener: OnSlideDetailsListener?) { this.listener = listener }

    fun smoothOpen(smooth: Boolean) = moveTo(Status.OPEN, smooth)

    fun smoothClose(smooth: Boolean) = moveTo(Status.CLOSE, smooth)

    private fun moveTo(target: Status, smooth: Boolean) {
        val y = if (target == Status.OPEN) height else 0
        if (smooth) ObjectAnimator.ofInt(this, "scrollY", scrollY, y).setDuration(300).start() else scrollTo(0, y)
        if (status != target) {
            status = target
            listener?.onStatusChanged(target)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val h = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), h)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) getChildAt(i).layout(0, i * height, width, (i + 1) * height)
        if (status == Status.OPEN) scrollTo(0, height)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) { downY = ev.y; startScroll = scrollY }
        if (ev.action != MotionEvent.ACTION_MOVE || childCount < 2) return false
        val dy = ev.y - downY
        return if (status == Status.CLOSE) dy < -slop && !getChildAt(0).canScrollVertically(1)
        else dy > slop && !getChildAt(1).canScrollVertically(-1)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> scrollTo(0, (startScroll - (ev.y - downY)).toInt().coerceIn(0, height))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val moved = Math.abs(scrollY - startScroll) > height / 5
                val target = if (moved) (if (status == Status.CLOSE) Status.OPEN else Status.CLOSE) else status
                moveTo(target, true)
            }
        }
        return true
    }
}
