// Stand-in for the guide overlay library (com.zendarel.guide): dims the screen except the highlighted views, draws
// an indicator picture and a message with a button; shown at most showCount times per message (preferences).
package com.zendarel.guide

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.zendarel.guide.support.OnConfirmListener
import com.zendarel.view.dp

class EasyGuide private constructor(private val activity: Activity, private val b: Builder) {
    private val root = activity.window.decorView as ViewGroup
    private var overlay: View? = null

    fun show() {
        val prefs = activity.getSharedPreferences("easy_guide", Context.MODE_PRIVATE)
        val key = b.message ?: ""
        val shown = prefs.getInt(key, 0)
        if (shown >= b.count) return
        prefs.edit().putInt(key, shown + 1).apply()
        val layer = Overlay(activity)
        layer.addView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(activity).apply { text = b.message; textSize = b.messageSize.toFloat(); setTextColor(Color.WHITE) })
            addView(Button(activity).apply {
                text = b.buttonText
                textSize = b.buttonSize.toFloat()
                setOnClickListener { v -> b.confirm?.onConfirm(v, this@EasyGuide) ?: dismiss() }
            })
        }, FrameLayout.LayoutParams(-1, -2, Gravity.CENTER))
        root.addView(layer, -1, -1)
        overlay = layer
    }

    fun dismiss() {
        overlay?.let { root.removeView(it) }
        overlay = null
    }

    private inner class Overlay(context: Context) : FrameLayout(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            setWillNotDraw(false)
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            isClickable = true
        }

        private fun area(view: View): RectF {
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            val here = IntArray(2)
            getLocationOnScreen(here)
            val x = (loc[0] - here[0]).toFloat()
            val y = (loc[1] - here[1]).toFloat()
            return RectF(x, y, x + view.width, y + view.height)
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(0xAA000000.toInt())
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            b.areas.forEach { (view, shape) ->
                val r = area(view)
                if (shape == 0) canvas.drawOval(r, paint) else canvas.drawRoundRect(r, context.dp(4).toFloat(), context.dp(4).toFloat(), paint)
            }
            paint.xfermode = null
            b.indicator?.let { (d, x, y) ->
                d.setBounds(x, y, x + d.intrinsicWidth, y + d.intrinsicHeight)
                d.draw(canvas)
            }
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (b.performClick && event.action == MotionEvent.ACTION_UP) {
                b.areas.firstOrNull { area(it.first).contains(event.x, event.y) }?.let { dismiss(); it.first.performClick() }
            }
            return true
        }
    }

    class Builder(private val activity: Activity?) {
        internal val areas = mutableListOf<Pair<View, Int>>()
        internal var indicator: Triple<Drawable, Int, Int>? = null
        internal var message: String? = null
        internal var messageSize = 14
        internal var performClick = false
        internal var count = Int.MAX_VALUE
        internal var buttonText = ""
        internal var buttonSize = 14
        internal var confirm: OnConfirmListener? = null

        /** [shape] 0 is an oval, any other value a rounded rectangle. */
        fun addHightArea(view: View, shape: Int) = apply { areas.add(view to shape) }
        fun addIndicator(drawable: Drawable, x: Int, y: Int) = apply { indicator = Triple(drawable, x, y) }
        fun addMessage(message: String?, size: Int) = apply { this.message = message; messageSize = size }
        fun performViewClick(click: Boolean) = apply { performClick = click }
        fun showCount(count: Int) = apply { this.count = count }
        fun setPositiveButton(text: String, size: Int, listener: OnConfirmListener?) = apply { buttonText = text; buttonSize = size; confirm = listener }
        fun build() = EasyGuide(activity!!, this)
    }
}
