/*
 * Wraps a bitmap as a drawable, and renders any drawable into a bitmap.
 */
package com.zendarel.kotlin.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object ImageUtil {

    fun bitmap2Drawable(context: Context?, bitmap: Bitmap?): Drawable {
        return BitmapDrawable(context?.resources, bitmap)
    }

    /**
     * Draws the drawable at its intrinsic size (at least 1x1) into a new ARGB bitmap.
     */
    fun drawable2Bitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable returns its own bitmap object rather than a new drawing.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // Drawables without an intrinsic size report -1, so the size is raised to at least 1x1.
        val bitmap = Bitmap.createBitmap(Math.max(drawable.intrinsicWidth, 1), Math.max(drawable.intrinsicHeight, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The bounds are saved and restored around the draw, so the drawable keeps its layout
        // wherever else it is shown.
        val bounds = drawable.copyBounds()
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        drawable.bounds = bounds
        return bitmap
    }
}
