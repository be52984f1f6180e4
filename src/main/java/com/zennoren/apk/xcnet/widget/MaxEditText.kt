package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.AppCompatEditText
import android.text.InputFilter
import android.util.AttributeSet
import com.zendarel.kotlin.util.DisplayUtil

/** A multi-line input limited to MAX characters, with the count "n/MAX" shown at its bottom right. */
class MaxEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {

    companion object {
        const val MAX = 500
    }

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#999999")
        textSize = DisplayUtil.dp2px(context, 12f).toFloat()
        textAlign = Paint.Align.RIGHT
    }

    init {
        filters = arrayOf(InputFilter.LengthFilter(MAX))
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + mPaint.textSize.toInt() + DisplayUtil.dp2px(context, 4f))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = (width - DisplayUtil.dp2px(context, 8f) + scrollX).toFloat()
        val y = (height - DisplayUtil.dp2px(context, 6f) + scrollY).toFloat()
        canvas.drawText("${length()}/$MAX", x, y, mPaint)
    }
}
