/*
 * A LinearLayout that pairs an icon ImageView with a bold LoaderTextView, styled from the
 * ZhuaLayout XML attributes. The init block reads the attributes, then adds both children in an
 * order that depends on the orientation the LinearLayout constructor has already read. The icon
 * starts hidden, and only setZhuaVisibility shows it. Both children exist only when the context is
 * non-null, which setText relies on.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.widget.loader.LoaderTextView

class ZhuaLayout(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?) : this(context, null)

    private val zhuaView by lazy { ImageView(this.context) }
    private val textView by lazy { LoaderTextView(this.context) }

    init {
        context?.let {
            try {
                // Attribute indices within R.styleable.ZhuaLayout
                val typedArray = it.obtainStyledAttributes(attrs, R.styleable.ZhuaLayout, defStyleAttr, 0)
                val leftTextSize = typedArray.getDimension(2, 14f)
                var leftDrawable = typedArray.getDrawable(3)
                if (null == leftDrawable) {
                    // Falls back to the built-in icon when the attribute is absent.
                    leftDrawable = resources?.getDrawable(R.drawable.ic_goods_zhua)
                }
                zhuaView.setImageDrawable(leftDrawable)
                val leftTextColor = typedArray.getColor(0, Color.parseColor("#333333"))
                val leftText = typedArray.getString(4)
                val maxLine = typedArray.getInt(1, 1)
                // A value of 1, 0 or a negative number gives one ellipsized line; 3 allows up to
                // three lines, ellipsized at the end.
                if (maxLine <= 1) {
                    textView.setSingleLine(true)
                    textView.ellipsize = TextUtils.TruncateAt.END
                } else {
                    textView.setSingleLine(false)
                    textView.ellipsize = TextUtils.TruncateAt.END;
                    textView.maxLines = maxLine
                }
                val fontStyle = Typeface.DEFAULT_BOLD
                textView.typeface = fontStyle
                textView.setTextColor(leftTextColor)
                textView.setTextSize(if (14f == leftTextSize) leftTextSize else DisplayUtil.px2sp(it, leftTextSize))
                if (!TextUtils.isEmpty(leftText)) {
                    textView.text = leftText
                }
                typedArray.recycle()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            // Horizontal layouts put the icon first with 3dp right padding; vertical layouts put
            // the text first and the icon below it with 5dp top padding.
            if (orientation == HORIZONTAL) {
                zhuaView.setPadding(0, 0, dp2px(3f), 0)
                addView(zhuaView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
                addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            } else {
                zhuaView.setPadding(0, dp2px(5f), 0, 0)
                addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
                addView(zhuaView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }
            zhuaView.visibility = View.GONE
        }
    }

    fun setText(text: String) {
        // These layout params come from addView in init, so they are null if the view was built
        // with a null context.
        val layoutParams = textView.layoutParams
        // Switches the text width from MATCH_PARENT to WRAP_CONTENT, so the text stops filling the
        // row.
        layoutParams.width = LayoutParams.WRAP_CONTENT
        textView.layoutParams = layoutParams
        textView.text = text
    }

    fun setTextColor(color: Int) {
        textView.setTextColor(color)
    }

    fun setZhuaVisibility(bool: Boolean) {
        zhuaView.visibility = if (bool) View.VISIBLE else View.GONE
        // Raw pixel padding of 6 top and 10 right replaces the dp padding from init on every call,
        // whether showing or hiding.
        zhuaView.setPadding(0, 6, 10, 0)
    }

    private fun dp2px(dpVal: Float): Int {
        return try {
            // For example, 3dp at density 2.0 gives 6 px; any exception yields 0.
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dpVal, context?.resources?.displayMetrics).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}
