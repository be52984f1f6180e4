package com.zendarel.kotlin.util

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object BlurUtil {

    /**
     * Gaussian blur through RenderScript, in place; the radius is clamped to 1..25.
     */
    fun renderScriptBlur(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        val rs = RenderScript.create(context)
        try {
            val input = Allocation.createFromBitmap(rs, bitmap)
            val output = Allocation.createTyped(rs, input.type)
            val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur.setRadius(radius.coerceIn(1, 25).toFloat())
            blur.setInput(input)
            blur.forEach(output)
            output.copyTo(bitmap)
        } finally {
            rs.destroy()
        }
        return bitmap
    }

    /**
     * Plain Java blur: scales the bitmap by [scale], then runs a horizontal and a vertical box blur
     * of the given radius over it.
     */
    fun fastBlur(context: Context?, source: Bitmap, scale: Float, radius: Int): Bitmap {
        val w = Math.max(1, Math.round(source.width * scale))
        val h = Math.max(1, Math.round(source.height * scale))
        val bitmap = Bitmap.createScaledBitmap(source, w, h, false).copy(Bitmap.Config.ARGB_8888, true)
        if (radius < 1) return bitmap
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        boxBlur(pixels, w, h, radius, 1, w)
        boxBlur(pixels, h, w, radius, w, 1)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    /**
     * Blurs [lines] runs of [length] pixels; [step] moves along a run and [next] to the next run.
     */
    private fun boxBlur(pixels: IntArray, length: Int, lines: Int, radius: Int, step: Int, next: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = l * next
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                for (k in Math.max(0, i - radius)..Math.min(length - 1, i + radius)) {
                    val c = line[k]
                    a += c ushr 24; r += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff; n++
                }
                pixels[start + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }
}
