/*
 * Lays children out left to right and wraps to a new row when the next child plus its right margin
 * would pass the right padding edge. onMeasure does all the placement: it measures each child,
 * stores its box in rectList by child index, and sums row widths and heights into the view's size.
 * onLayout only replays those stored boxes, so it depends on onMeasure having run for the same
 * children. Children get margin-aware layout params both from XML and from single-argument
 * addView.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FlowLayout : ViewGroup {
    /**
     * Child boxes indexed like the children; the list grows as needed, is reused across passes and
     * is never shrunk.
     */
    private val rectList: MutableList<Rect> =
        ArrayList()

    constructor(context: Context?) : this(context, null) {}
    constructor(context: Context?, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    ) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 测量，为每个子View设置合适的大小
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        var widthUsed = paddingLeft
        var heightUsed = paddingTop
        var maxLineWidth = 0
        var maxLineHeight = 0
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            // Params that are not MarginLayoutParams are copied into one with zero margins.
            val params = child.layoutParams as? MarginLayoutParams ?: MarginLayoutParams(child.layoutParams)
            // 子View测量
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            // 需要换行
            if (child.visibility != GONE && modeWidth != MeasureSpec.UNSPECIFIED && (widthUsed + child.measuredWidth + params.rightMargin
                        > sizeWidth - paddingRight)
            ) {
                // Wrapping closes the row. For example, with width 300, padding 10 on each side,
                // widthUsed 250 and a 60-wide child, 250+60 > 290, so the row height is added and
                // x restarts at paddingLeft. With UNSPECIFIED width, no wrap happens.
                heightUsed += maxLineHeight
                maxLineWidth = Math.max(widthUsed, maxLineWidth)
                widthUsed = paddingLeft
                maxLineHeight = 0
            }
            val rect: Rect
            // 获取子View对应的位置
            if (rectList.size <= i) {
                rect = Rect()
                rectList.add(rect)
            } else {
                rect = rectList[i]
            }
            // 不显示的情况下，跳过
            if (child.visibility == GONE) {
                // A GONE child keeps its old stored box and adds no width or height.
                continue
            }
            widthUsed += params.leftMargin
            // The box is in parent coordinates: left sits after the left margin, and top is offset
            // by the top margin within this row.
            rect[widthUsed, heightUsed + params.topMargin, widthUsed + child.measuredWidth] =
                heightUsed + params.topMargin + child.measuredHeight
            widthUsed += child.measuredWidth + params.rightMargin
            // 记录最大高度
            maxLineHeight = Math.max(maxLineHeight,
                child.measuredHeight + params.topMargin + params.bottomMargin
            )
        }
        // EXACTLY keeps the given size. Otherwise width is the widest row, and height is the sum
        // of rows plus the last row, each with the right or bottom padding added.
        val realWidth: Int = if (modeWidth == MeasureSpec.EXACTLY) sizeWidth else Math.max(widthUsed, maxLineWidth) + paddingRight
        val realHeight: Int = if (modeHeight == MeasureSpec.EXACTLY) sizeHeight else heightUsed + maxLineHeight + paddingBottom
        setMeasuredDimension(realWidth, realHeight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val count = childCount
        for (j in 0 until count) {
            // Reads the box the last onMeasure stored for this child position.
            val rect = rectList[j]
            getChildAt(j)
                .layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        // XML attributes are read as MarginLayoutParams, so margins from layout files reach
        // onMeasure.
        return MarginLayoutParams(context, attrs)
    }

    override fun addView(child: View?) {
        // Only fills in missing params; params that are already set are kept.
        if (child != null && child.layoutParams == null) {
            child.layoutParams = MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }
        super.addView(child)
    }
}
