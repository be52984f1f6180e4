// Stand-in for the scanner library's QR utils (com.zendarel.zxing). No QR encoder or decoder is served here, so a
// "code" is a plain bitmap: a module pattern drawn from the text's bytes (not a readable QR code, the README
// says so), with a logo in the middle when given; decoding finds nothing.
package com.zendarel.zxing.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect

object ZXingUtils {
    private const val MODULES = 25

    @JvmStatic fun createQRImage(text: String?, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val paint = Paint().apply { color = Color.BLACK }
        val bytes = (text ?: "").toByteArray()
        val m = size / (MODULES + 2f)
        for (y in 0 until MODULES) for (x in 0 until MODULES) {
            val finder = (x < 7 || x >= MODULES - 7) && y < 7 || x < 7 && y >= MODULES - 7
            val on = if (finder) x % 6 == 0 || y % 6 == 0 || (x % (MODULES - 7) in 2..4 && y % (MODULES - 7) in 2..4)
                     else bytes.isNotEmpty() && (bytes[(x * 7 + y * 13) % bytes.size].toInt() shr ((x + y) % 8) and 1) == 1
            if (on) canvas.drawRect((x + 1) * m, (y + 1) * m, (x + 2) * m, (y + 2) * m, paint)
        }
        return bitmap
    }

    @JvmStatic fun createQRCodeWithLogo(text: String?, size: Int, logo: Bitmap?): Bitmap {
        val bitmap = createQRImage(text, size)
        if (logo != null) {
            val s = size / 5
            Canvas(bitmap).drawBitmap(logo, null, Rect((size - s) / 2, (size - s) / 2, (size + s) / 2, (size + s) / 2), null)
        }
        return bitmap
    }

    /** No decoder is served: always null. */
    @JvmStatic fun syncDecodeQRCode(@Suppress("UNUSED_PARAMETER") bitmap: Bitmap?): String? = null
}
