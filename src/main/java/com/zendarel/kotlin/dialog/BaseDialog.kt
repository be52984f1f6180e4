package com.zendarel.kotlin.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import com.zendarel.kotlin.util.DisplayUtil

/**
 * A full-window dialog: the view from [onCreateView] sits centred at 85% of the screen width over
 * a transparent backdrop. Touching the backdrop calls dismiss() when [cancel] (set by
 * setCanceledOnTouchOutside) is on. [setUiBeforShow] runs each time the dialog starts showing.
 */
abstract class BaseDialog<T : BaseDialog<T>> @JvmOverloads constructor(context: Context?, style: Int = DEFAULT_STYLE) : Dialog(context, style) {

    var cancel: Boolean = false
        @JvmName("isCancelOnTouch") get

    fun getCancel(): Boolean = cancel

    abstract fun onCreateView(): View

    abstract fun setUiBeforShow()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = FrameLayout(context)
        root.setOnClickListener { if (cancel) dismiss() }
        val content = onCreateView()
        content.isClickable = true
        root.addView(content, getContentParams())
        setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    open fun getContentParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams((DisplayUtil.getScreenWidth(context) * 0.85f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    }

    override fun onStart() {
        super.onStart()
        setUiBeforShow()
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        this.cancel = cancel
        super.setCanceledOnTouchOutside(cancel)
    }

    companion object {
        /**
         * The theme every dialog of this library uses unless one is passed; the app sets it at start.
         */
        var DEFAULT_STYLE: Int = 0
    }
}
