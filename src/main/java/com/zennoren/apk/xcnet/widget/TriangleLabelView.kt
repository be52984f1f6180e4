/*
 * Draws everything in onDraw from the current size. setPrimaryText stores the text, showing null
 * as nothing, and asks for a redraw.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.zendarel.kotlin.util.DisplayUtil

/** A red triangle in the top-right corner with its text written along the diagonal (menu badges). */
class TriangleLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    private var mText = ""
    private val mPath = Path()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4444") }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = DisplayUtil.dp2px(context, 9f).toFloat()
        textAlign = Paint.Align.CENTER
    }

    fun setPrimaryText(text: String?) {
        mText = text ?: ""
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        mPath.reset()
        // The triangle joins the top-left, top-right and bottom-right corners, so its long edge is
        // the diagonal between top-left and bottom-right.
        mPath.moveTo(0f, 0f)
        mPath.lineTo(w, 0f)
        mPath.lineTo(w, h)
        mPath.close()
        canvas.drawPath(mPath, mPaint)
        canvas.save()
        // Rotating 45 degrees about the centre lines the text up with that diagonal, and the
        // quarter-height shift moves it toward the filled corner. restore undoes the rotation.
        canvas.rotate(45f, w / 2, h / 2)
        canvas.drawText(mText, w / 2, h / 2 - h / 4, mTextPaint)
        canvas.restore()
    }
}
