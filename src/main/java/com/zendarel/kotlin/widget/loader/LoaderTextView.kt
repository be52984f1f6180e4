package com.zendarel.kotlin.widget.loader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * A TextView that shows a grey bar in place of its text while the text is still empty, so a page
 * waiting for data shows where the values will go.
 */
open class LoaderTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    private var mPaint: Paint? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (text.isNullOrEmpty() && width > 0 && height > 0) {
            val paint = mPaint ?: Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EEEEEE") }.also { mPaint = it }
            val h = Math.min(height - paddingTop - paddingBottom, (textSize * 1.2f).toInt()).toFloat()
            val top = (height - h) / 2
            canvas.drawRoundRect(paddingLeft.toFloat(), top, (width - paddingRight).toFloat(), top + h, h / 4, h / 4, paint)
        }
    }
}
