// Stand-in for the popup library (com.zendarel.popup): a popup whose content comes from getImplLayoutId(), shown in
// a PopupWindow over a dimmed backdrop that closes it when tapped; onCreate() runs once, before the first show.
package com.zendarel.popup.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.zendarel.popup.enums.PopupPosition
import com.zendarel.video.JZUtils

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var position = PopupPosition.Left
    internal var anchor: View? = null
    internal var autoInput = false
    private var window: PopupWindow? = null

    protected abstract fun getImplLayoutId(): Int

    protected open fun onCreate() {}

    /** How the content sits in the backdrop. */
    internal abstract fun contentParams(): LayoutParams

    fun isShow() = window?.isShowing == true

    open fun dismiss() { window?.dismiss() }

    fun show(): BasePopupView {
        val w = window ?: PopupWindow(this, -1, -1, true).also {
            window = it
            addView(LayoutInflater.from(context).inflate(getImplLayoutId(), this, false).apply { isClickable = true }, contentParams())
            setBackgroundColor(0x66000000)
            setOnClickListener { dismiss() }
            onCreate()
        }
        val a = anchor
        if (a != null) {
            val loc = IntArray(2)
            a.getLocationOnScreen(loc)
            w.height = resources.displayMetrics.heightPixels - loc[1] - a.height
            w.showAsDropDown(a)
        } else {
            val root = JZUtils.scanForActivity(context)?.window?.decorView ?: return this
            w.showAtLocation(root, 0, 0, 0)
        }
        if (autoInput) post {
            getChildAt(0).requestFocus()
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(findFocus(), 0)
        }
        return this
    }
}
