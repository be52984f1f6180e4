/*
 * Extends the platform KeyboardView so that, after the normal drawing, each key whose first code
 * is -4 is painted again with its own background drawable and then a white label or a centred
 * icon. onDraw picks the keys, drawKeyBackground paints the drawable in the key's rectangle, and
 * drawText draws the label. The label text size is read by reflection from KeyboardView's private
 * mLabelTextSize field, falling back to 1 when that field cannot be found or accessed.
 */
package com.zennoren.apk.xcnet.widget.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.util.AttributeSet
import com.zennoren.apk.xcnet.R

class KeyBoardView : KeyboardView {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        // The standard keys are drawn first, so the custom key drawing lands on top of them.
        super.onDraw(canvas)
        val keys = keyboard?.keys ?: return

        keys.forEach { key ->
            when (key.codes[0]) {
                -4 -> {
                    drawKeyBackground(R.drawable.keyboardview_submit, canvas, key)
                    drawText(canvas, key)
                }
            }
        }
    }

    private fun drawKeyBackground(drawableId: Int, canvas: Canvas, key: Keyboard.Key) {
        val npd = context.resources.getDrawable(drawableId)
        // currentDrawableState carries the key's pressed and checked states, so a state-list
        // drawable shows the matching look.
        val drawableState = key.currentDrawableState
        if (key.codes[0] != 0) {
            npd.state = drawableState
        }
        npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height)
        npd.draw(canvas)
    }

    private fun drawText(canvas: Canvas, key: Keyboard.Key) {
        val bounds = Rect()
        val paint = Paint()
        paint.textAlign = Paint.Align.CENTER
        paint.isAntiAlias = true
        paint.color = Color.WHITE

        if (key.label != null) {

            // Both branches use the same size; only multi-character labels on keys with a single
            // code are made bold.
            if (key.label!!.length > 1 && key.codes.size < 2) {
                paint.textSize = getLabelTextSize().toFloat()
                paint.typeface = Typeface.DEFAULT_BOLD
            } else {
                paint.textSize = getLabelTextSize().toFloat()
                paint.typeface = Typeface.DEFAULT
            }
            paint.getTextBounds(key.label.toString(), 0, key.label.toString().length, bounds)
            // Align.CENTER puts the key's horizontal centre at x; y is the baseline, pushed down
            // by half the text height to centre it vertically. For example, a key at y=100 with
            // height 60 and text 20 high gives a baseline of 100+30+10=140.
            canvas.drawText(key.label.toString(), (key.x + key.width / 2).toFloat(), (key.y + key.height / 2 + bounds.height() / 2).toFloat(), paint)
        } else if (key.icon != null) {
            // The icon keeps its intrinsic size and is centred; for example, a key 100 wide with a
            // 40-wide icon gets a left offset of (100-40)/2=30.
            key.icon.setBounds(key.x + (key.width - key.icon.intrinsicWidth) / 2, key.y + (key.height - key.icon.intrinsicHeight) / 2, key.x + (key.width - key.icon.intrinsicWidth) / 2 + key.icon.intrinsicWidth, key.y + (key.height - key.icon.intrinsicHeight) / 2 + key.icon.intrinsicHeight)
            key.icon.draw(canvas)
        }
    }


    private fun getLabelTextSize(): Int {
        var textSize = 1
        try {
            val field = KeyboardView::class.java.getDeclaredField("mLabelTextSize")
            field.isAccessible = true
            textSize = field.get(this) as Int
        } catch (ex: NoSuchFieldException) {
            ex.printStackTrace()
        } catch (ex: IllegalAccessException) {
            ex.printStackTrace()
        }

        return textSize

    }

}
