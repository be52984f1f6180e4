package com.zendarel.kotlin.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtil {

    private const val TAG_PADDING = -0x5a5a

    /**
     * Lets the content draw under a transparent status bar; views at the top then take the bar's
     * height through [setViewPadding].
     */
    fun setTransparent(activity: Activity) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Adds the status bar height to the view's top padding (and to a fixed height), once per view.
     */
    fun setViewPadding(view: View?) {
        view ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || view.getTag(TAG_PADDING) == true) return
        val height = DisplayUtil.getStatusBarHeight(view.context)
        view.setTag(TAG_PADDING, true)
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
