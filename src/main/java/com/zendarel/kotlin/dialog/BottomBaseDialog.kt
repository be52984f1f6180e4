package com.zendarel.kotlin.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout

/**
 * A [BaseDialog] whose content spans the bottom of the screen and slides up when shown. While it
 * shows, [animateView] (usually the page behind) shrinks a little and grows back on dismiss.
 */
abstract class BottomBaseDialog<T : BottomBaseDialog<T>> @JvmOverloads constructor(context: Context?, private val animateView: View? = null, style: Int = DEFAULT_STYLE)
    : BaseDialog<T>(context, style) {

    private var mContentView: View? = null

    override fun getContentParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    override fun onStart() {
        super.onStart()
        val content = (findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) as? ViewGroup)?.getChildAt(0)
        mContentView = content
        content?.startAnimation(TranslateAnimation(0f, 0f, 1000f, 0f).apply { duration = 250 })
        animateView?.animate()?.scaleX(0.9f)?.scaleY(0.9f)?.setDuration(250)?.start()
    }

    override fun dismiss() {
        animateView?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(250)?.start()
        super.dismiss()
    }
}
