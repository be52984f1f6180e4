/*
 * Wraps one 20dp SmoothCheckBox in a horizontal, vertically centred row and sends clicks anywhere
 * on the row to that box while it is visible. Every accessor reaches the box as child 0, so it
 * must stay the first child.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.zendarel.kotlin.util.DisplayUtil

class LinearCheckBox @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var mClickListener: OnClickListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val smoothCheckBox = SmoothCheckBox(context)
        val dp = DisplayUtil.dp2px(context, 20f)
        addView(smoothCheckBox, LayoutParams(dp, dp))
        // The override below only stores the listener, so this registration is what makes row
        // clicks reach onClick.
        super.setOnClickListener(this)
    }

    fun setOnCheckedChangeListener(l: SmoothCheckBox.OnCheckedChangeListener) {
        (getChildAt(0) as? SmoothCheckBox)?.setOnCheckedChangeListener(l)
    }

    fun setCheckedTag(tag: Any?) {
        getChildAt(0).tag = tag
    }

    // A visible check box takes the click; otherwise it goes to the external listener.
    override fun onClick(v: View?) {
        if (getChildAt(0).visibility == View.VISIBLE) {
            getChildAt(0).callOnClick()
        } else {
            mClickListener?.onClick(v)
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        mClickListener = l
    }

    fun setCheckedVisibility(visibility: Int) {
        // Hiding the box also sends later row clicks to the stored listener instead.
        getChildAt(0).visibility = visibility
    }
    fun setCheckedNoChange(boolean: Boolean){
        (getChildAt(0) as? SmoothCheckBox)?.setCheckedNoChange(boolean)
    }
}
