/*
 * Paints a light grey fill behind the image while no drawable is set, then lets the normal image
 * drawing run on top of it.
 */
package com.zendarel.kotlin.widget.loader

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

/**
 * An ImageView that stays light grey until an image is set.
 */
open class LoaderImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onDraw(canvas: Canvas) {
        // The fill comes before super.onDraw, so a drawable set later covers it, and the fill
        // stops once drawable is non-null.
        if (drawable == null) canvas.drawColor(Color.parseColor("#EEEEEE"))
        super.onDraw(canvas)
    }
}
