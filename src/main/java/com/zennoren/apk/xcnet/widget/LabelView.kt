package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.zendarel.kotlin.util.DisplayUtil

/**
 * A short label (member/shop, free order) in white on a red rounded tag drawn just around its
 * text, wherever gravity puts the text. setMFqSize moves the tag in from the top-right corner by
 * that many dp, so it can sit on a card that has that margin.
 */
class LabelView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    private val mPad = DisplayUtil.dp2px(context, 4f)
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4444") }
    private val mRect = RectF()

    init {
        setTextColor(Color.WHITE)
        textSize = 10f
        setPadding(mPad, mPad / 2, mPad, mPad / 2)
    }

    fun setMFqSize(size: Int) {
        val offset = DisplayUtil.dp2px(context, size.toFloat())
        setPadding(mPad, offset + mPad / 2, offset + mPad, mPad / 2)
    }

    fun setBgColor(color: Int) {
        mPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val layout = layout
        if (layout != null && layout.lineCount > 0 && !text.isNullOrEmpty()) {
            val x = totalPaddingLeft.toFloat()
            val y = totalPaddingTop.toFloat()
            mRect.set(x + layout.getLineLeft(0) - mPad, y + layout.getLineTop(0) - mPad / 2,
                x + layout.getLineRight(layout.lineCount - 1) + mPad, y + layout.getLineBottom(layout.lineCount - 1) + mPad / 2)
            canvas.drawRoundRect(mRect, mPad.toFloat(), mPad.toFloat(), mPaint)
        }
        super.onDraw(canvas)
    }
}
