/*
 * Draws its state by hand in onDraw from the view's size, with no drawables. Every state change
 * goes through setCheckedNoChange, which stores the flag and asks for a redraw. setChecked and
 * toggle add the change check, the optional fade and the listener call on top of it, and a click
 * runs toggle, so taps always animate.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable

/**
 * A round check box: a grey ring when unchecked, a green disc with a white tick when checked. A
 * click toggles it; the listener hears every change except those made by setCheckedNoChange.
 */
class SmoothCheckBox @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr), Checkable {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean)
    }

    private var mChecked = false
    private var mListener: OnCheckedChangeListener? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTick = Path()

    init {
        setOnClickListener { toggle() }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        mListener = listener
    }

    override fun isChecked() = mChecked

    override fun setChecked(checked: Boolean) = setChecked(checked, false)

    /** animate fades the new state in. */
    fun setChecked(checked: Boolean, animate: Boolean) {
        // Setting the current state again does nothing: no redraw, no fade and no listener call.
        if (checked == mChecked) return
        setCheckedNoChange(checked)
        if (animate) {
            // The fade restarts from 0.3 opacity and rises to full over 200 ms.
            alpha = 0.3f
            animate().alpha(1f).setDuration(200).start()
        }
        mListener?.onCheckedChanged(this, checked)
    }

    fun setCheckedNoChange(checked: Boolean) {
        mChecked = checked
        invalidate()
    }

    override fun toggle() = setChecked(!mChecked, true)

    override fun onDraw(canvas: Canvas) {
        // The disc fits the shorter side: a 100 x 60 view gives r = 30 centred at (50, 30), with a
        // stroke of 3.75.
        val r = Math.min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        val stroke = r / 8
        mPaint.strokeWidth = stroke
        if (mChecked) {
            mPaint.style = Paint.Style.FILL
            mPaint.color = if (isEnabled) Color.parseColor("#1DB954") else Color.parseColor("#A5DDB6")
            canvas.drawCircle(cx, cy, r, mPaint)
            mPaint.style = Paint.Style.STROKE
            mPaint.color = Color.WHITE
            mTick.reset()
            mTick.moveTo(cx - r * 0.45f, cy)
            mTick.lineTo(cx - r * 0.1f, cy + r * 0.35f)
            mTick.lineTo(cx + r * 0.45f, cy - r * 0.3f)
            canvas.drawPath(mTick, mPaint)
        } else {
            mPaint.style = Paint.Style.STROKE
            mPaint.color = Color.parseColor("#CCCCCC")
            // The radius is cut by half the stroke so the stroke, centred on the path, stays
            // inside the view: r 30 and stroke 3.75 draw the ring at 28.125.
            canvas.drawCircle(cx, cy, r - stroke / 2, mPaint)
        }
    }
}
