// Stand-in for the avatar combiner (com.zendarel.combine): loads the pictures with Glide off the main thread, draws
// them into the layout's cells with gaps, saves a PNG in the cache and hands its file back on the main thread.
package com.zendarel.combine.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.zendarel.combine.layout.DingLayoutManager
import com.zendarel.combine.listener.OnFileListener
import com.zendarel.view.dp
import java.io.File
import java.io.FileOutputStream

class Combine private constructor(private val context: Context?) {
    private var layout = DingLayoutManager()
    private var size = 50
    private var gap = 2
    private var urls: List<String?> = emptyList()
    private var listener: OnFileListener? = null

    fun setLayoutManager(layout: DingLayoutManager) = apply { this.layout = layout }
    fun setSize(dp: Int) = apply { size = dp }
    fun setGap(dp: Int) = apply { gap = dp }
    fun setUrls(urls: List<String?>) = apply { this.urls = urls }
    fun setFileListener(listener: OnFileListener?) = apply { this.listener = listener }

    fun build() {
        val context = context ?: return
        val side = context.dp(size)
        val g = context.dp(gap)
        Thread {
            val out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)
            canvas.drawColor(Color.rgb(221, 221, 221))
            layout.cells(urls.size.coerceAtLeast(1)).forEachIndexed { i, cell ->
                val dst = Rect((cell.left * side).toInt() + g / 2, (cell.top * side).toInt() + g / 2,
                        (cell.right * side).toInt() - g / 2, (cell.bottom * side).toInt() - g / 2)
                val bitmap = try {
                    Glide.with(context).asBitmap().load(urls.getOrNull(i)).submit(dst.width(), dst.height()).get()
                } catch (e: Exception) {
                    null
                }
                if (bitmap != null) canvas.drawBitmap(bitmap, null, dst, Paint(Paint.FILTER_BITMAP_FLAG))
            }
            val file = File(context.cacheDir, "combine_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { out.compress(Bitmap.CompressFormat.PNG, 100, it) }
            Handler(Looper.getMainLooper()).post { listener?.onComplete(file) }
        }.start()
    }

    companion object {
        @JvmStatic fun builder(context: Context?) = Combine(context?.applicationContext)
    }
}
