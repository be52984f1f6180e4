/*
 * Shows a price in one horizontal row of four text views: an optional prefix, the "¥" symbol, the
 * integer part with its dot, and a two-digit decimal part. The decimal part and the symbol are
 * drawn 4 sp smaller than the integer part. setText decides how to split its input. Text marked by
 * the points word loses the symbol and shows its two-character unit on its own, a number is
 * rounded to two decimals and split at the dot, and anything else is shown raw beside the symbol.
 * Styled attributes set the initial color, size, prefix and text.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.double_
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.widget.loader.LoaderTextView
import java.util.Locale

class RmbTextLayout(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Each view is created lazily on first use, which is in init when they are styled and added.
     */
    val symbolView: LoaderTextView by lazy { LoaderTextView(this.context) }
    val textView: LoaderTextView by lazy { LoaderTextView(this.context) }
    val xtextView: LoaderTextView by lazy { LoaderTextView(this.context) }
    val preView: LoaderTextView by lazy { LoaderTextView(this.context) }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    private var preText: String? = ""

    /**
     * This is set when setText hides the symbol for a points value, so the next non-points setText
     * makes it visible again. hideSymbol clears it so that an explicit hide stays in effect.
     */
    private var symbolHiddenForPoints = false

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.BOTTOM
        // Any failure while reading attributes or building the row is only printed, which can
        // leave the row partly built.
        context?.let { con ->
            kotlin.runCatching {
                // RmbTextLayout styleable indices: 0 color, 1 prefix text, 2 text size, 3 text, 4 full-width decimals
                val a = con.obtainStyledAttributes(attrs, R.styleable.RmbTextLayout, defStyleAttr, 0)
                val textSize = a.getDimension(2, 14f)
                val center = a.getBoolean(4, false)
                val textColor = a.getColor(0, Color.parseColor("#FF9900"))
                val text = a.getString(3)
                preText = a.getString(1)
                symbolView.setTextColor(textColor)
                textView.setTextColor(textColor)
                xtextView.setTextColor(textColor)
                // 14f is the fallback when no size is given, and it is used directly as sp; any
                // other value is a pixel dimension converted to sp. A real 14px value also takes
                // the first branch. With the default, the integer part is 14 sp and the symbol and
                // decimals are 10 sp.
                textView.textSize = if (textSize == 14f) textSize else DisplayUtil.px2sp(con, textSize).toFloat()
                xtextView.textSize = if (textSize == 14f) textSize - 4 else DisplayUtil.px2sp(con, textSize).toFloat() - 4
                symbolView.textSize = if (textSize == 14f) textSize - 4 else DisplayUtil.px2sp(con, textSize).toFloat() - 4
                a.recycle()
                preView.textSize = if (textSize == 14f) textSize else DisplayUtil.px2sp(con, textSize).toFloat()
                preView.setTextColor(textColor)
                // The order of the addView calls sets the display order: prefix, symbol, integer
                // part, decimals.
                addView(preView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                symbolView.setPadding(0, 0, dp2px(3f), 0)
                addView(symbolView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                // The fixed 70dp or full width lasts only until the first setText or setTextNot,
                // because each of their paths resets the decimal view's width to WRAP_CONTENT.
                if (!center) {
                    addView(xtextView, LayoutParams(dp2px(70f), LayoutParams.WRAP_CONTENT))
                } else {
                    addView(xtextView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                }
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                xtextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                // This must run after the views are added, because setText reads and rewrites
                // xtextView's layout params.
                if (!TextUtils.isEmpty(text)) {
                    setText(text)
                }
            }.onFailure {
                it.printStackTrace()
            }

        }
    }

    fun hideSymbol(bool: Boolean) {
        symbolHiddenForPoints = false
        symbolView.setGone(bool)
    }

    fun setStrikeText(text: String) {
        // Assigning the flags replaces any other paint flags on the symbol, prefix and integer
        // views. The decimal part is not struck, and the flags persist for later setText calls.
        symbolView.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        preView.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        textView.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        setText(text)
    }

    /**
     * Shows the text unchanged in the integer view, with empty decimal and symbol views.
     */
    fun setTextNot(text: String?) {
        var layoutParams = xtextView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        xtextView.layoutParams = layoutParams
        textView.text = text
        xtextView.text = ""
        preView.text = preText
        symbolView.text = ""
    }

    fun setText(text: String?) {
        // Points value: the last two characters are the unit, shown without the currency symbol
        if (text != null && !text.contains("+") && text.contains("积分")) {
            var layoutParams = xtextView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            xtextView.layoutParams = layoutParams
            textView.text = text.substring(0, text.length - 2)
            xtextView.text = String.format(" %s", text.substring(text.length - 2))
            preView.text = preText
            symbolView.visibility = View.GONE
            symbolHiddenForPoints = true
            symbolView.text = ""
            return
        } else {
            if (symbolHiddenForPoints) {
                symbolView.visibility = View.VISIBLE
                symbolHiddenForPoints = false
            }
            // -2.0 marks text that is not a number
            val value = text?.double_(-2.0) ?: 0.0
            if (value != -2.0) {
                // Locale.US guarantees a dot separator, so the split always yields two parts. For
                // example, 12.5 becomes "12.50", then "12." and "50", and 9.999 rounds to "10."
                // and "00".
                var string = String.format(Locale.US, "%.2f", value)
                val split = string.split(".")
                var layoutParams = xtextView.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                xtextView.layoutParams = layoutParams
                textView.text = String.format("%s.", split[0])
                xtextView.text = split[1]
                preView.text = preText
                symbolView.text = "¥"
            } else {
                var layoutParams = xtextView.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                xtextView.layoutParams = layoutParams
                // Non-numeric text is shown whole, still preceded by the symbol.
                textView.text = text
                xtextView.text = ""
                preView.text = preText
                symbolView.text = "¥"
            }
        }
    }

    /**
     * Applies the color to all four views. The size differences set in init are kept.
     */
    fun setTextColor(color: Int) {
        symbolView.setTextColor(color);
        textView.setTextColor(color);
        xtextView.setTextColor(color);
        preView.setTextColor(color);
    }

    private fun dp2px(dpVal: Float): Int {
        try {
            val resources = context?.resources
            // When there is no context or resources, applyDimension gets null metrics, and any
            // exception makes the method return 0. For example, 3dp at density 2 gives 6 px.
            val display = if (context == null || resources == null) {
                null
            } else {
                resources.displayMetrics
            }
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dpVal, display).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }
}
