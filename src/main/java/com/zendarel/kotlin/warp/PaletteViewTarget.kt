package com.zendarel.kotlin.warp

import android.graphics.Bitmap
import android.graphics.Color
import android.support.v7.widget.CardView
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget

/**
 * Shows the bitmap and paints the card in the bitmap's most common opaque colour.
 */
class PaletteViewTarget(view: ImageView, private val card: CardView?) : BitmapImageViewTarget(view) {

    override fun setResource(resource: Bitmap?) {
        super.setResource(resource)
        if (resource != null) card?.setCardBackgroundColor(dominantColor(resource))
    }

    /**
     * Counts colours on a grid of up to 32x32 samples, each channel rounded to 16 levels.
     */
    private fun dominantColor(bitmap: Bitmap): Int {
        val counts = HashMap<Int, Int>()
        val stepX = Math.max(1, bitmap.width / 32)
        val stepY = Math.max(1, bitmap.height / 32)
        for (x in 0 until bitmap.width step stepX) {
            for (y in 0 until bitmap.height step stepY) {
                val c = bitmap.getPixel(x, y)
                if (Color.alpha(c) < 128) continue
                val key = Color.rgb(Color.red(c) and 0xF0, Color.green(c) and 0xF0, Color.blue(c) and 0xF0)
                counts[key] = (counts[key] ?: 0) + 1
            }
        }
        return counts.maxByOrNull { it.value }?.key ?: Color.GRAY
    }
}
