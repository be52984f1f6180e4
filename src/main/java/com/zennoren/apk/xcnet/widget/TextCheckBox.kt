/*
 * Builds a horizontal row of a 20 dp SmoothCheckBox followed by a small label, and makes a click
 * anywhere on the row act as a click on the check box. The check box must stay child 0, because
 * the click forwarding, the listener setter and setChecked all look it up by that index. The two
 * setters do nothing if child 0 is not a SmoothCheckBox.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendarel.kotlin.util.DisplayUtil

/**
 * 类描 述：带文子的全选框
 */
class TextCheckBox : LinearLayout, View.OnClickListener {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        setGravity(Gravity.CENTER_VERTICAL)
        val smoothCheckBox = SmoothCheckBox(context)
        val size = DisplayUtil.dp2px(context, 20f)
        addView(smoothCheckBox, LayoutParams(size, size))
        val tv = TextView(context)
        tv.setPadding(DisplayUtil.dp2px(context, 5f), 0, 0, 0)
        tv.textSize = 12f
        tv.text = "全选"
        addView(tv)
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val smoothCheckBox = getChildAt(0)
        smoothCheckBox.callOnClick()
    }

    fun setOnCheckedChangeListener(l: SmoothCheckBox.OnCheckedChangeListener) {
        val child = getChildAt(0) as? SmoothCheckBox
        child?.setOnCheckedChangeListener(l)
    }

    fun setChecked(bool: Boolean) {
        val child = getChildAt(0) as? SmoothCheckBox
        child?.setCheckedNoChange(bool)
    }
}
