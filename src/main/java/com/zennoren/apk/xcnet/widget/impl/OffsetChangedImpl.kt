/*
 * Fades a title bar's background in as an AppBarLayout collapses, mapping the scroll offset to the
 * alpha of a drawable that by default is a top-to-bottom gradient from the theme's primary to
 * primary-dark colour.
 */
package com.zennoren.apk.xcnet.widget.impl

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.design.widget.AppBarLayout
import android.view.View

class OffsetChangedImpl(private val view: View?, private val mDrawable: Drawable? = getTitleDrawable(view?.context)) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        if (appBarLayout != null && mDrawable != null) {
            when {
                verticalOffset == 0 -> mDrawable.alpha = 0x00
                // Alpha grows linearly with the offset: with a total scroll range of 200 and an
                // offset of -50 it is 50/200*255 = 63 after truncation, and full collapse is
                // clamped to 255.
                Math.abs(verticalOffset) >= appBarLayout.totalScrollRange -> mDrawable.alpha = 0xff
                else -> mDrawable.alpha = (Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange.toFloat() * 0xff).toInt()
            }
            view?.background = mDrawable
        }
    }

    companion object {
        @SuppressLint("ResourceType")
        fun getTitleDrawable(context: Context?): Drawable? {
            val attribute = intArrayOf(android.R.attr.colorPrimary,android.R.attr.colorPrimaryDark)
            val array: TypedArray? = context?.theme?.obtainStyledAttributes(attribute)
            val color = array?.getColor(0, 0)
            val color2 = array?.getColor(1, 0)
            array?.recycle()
            // A missing attribute or a null context falls back to colour 0 for that end of the
            // gradient.
            return GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color ?: 0, color2 ?: 0))
        }
    }
}
