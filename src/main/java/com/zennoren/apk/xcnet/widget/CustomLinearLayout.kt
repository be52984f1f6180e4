/*
 * Lets system window insets apply only at the bottom. Both the older fitSystemWindows path and
 * onApplyWindowInsets zero the left, top and right insets before passing them on, so the layout
 * pads for the bottom inset alone.
 */
package com.zennoren.apk.xcnet.widget

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.LinearLayout

/**
 * 自定义LinearLayout
 */
class CustomLinearLayout : LinearLayout {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun fitSystemWindows(insets: Rect): Boolean {
        // Below API 19 all four insets pass through unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            // keep only the bottom inset
            insets.left = 0
            insets.top = 0
            insets.right = 0
        }
        return super.fitSystemWindows(insets)
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    public override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // The insets are rebuilt rather than edited because WindowInsets has no setters; the
        // bottom value is carried over from the incoming insets.
        var result = insets
        if (Build.VERSION.SDK_INT >= 19) {
            // keep only the bottom inset
            result = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.systemWindowInsetBottom))
        }
        return result
    }
}
