package com.zendarel.kotlin.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

object FileUtil {

    /**
     * Copies [src] to [dest] on a new thread. [src] is a file path when that file exists, otherwise
     * an asset name; a relative [dest] lands in the app's files directory. The callback runs on the
     * main thread with the target file and whether the copy succeeded.
     */
    fun copyFileAsync(context: Context?, src: String?, dest: String? = src, callback: ((File, Boolean) -> Unit)? = null) {
        context ?: return
        val target = File(dest ?: src ?: return).let { if (it.isAbsolute) it else File(context.filesDir, it.path) }
        Thread {
            var input: InputStream? = null
            var output: FileOutputStream? = null
            val success = try {
                val file = File(src ?: "")
                val stream = if (file.isFile) FileInputStream(file) else context.assets.open(src ?: "")
                input = stream
                target.parentFile?.mkdirs()
                output = FileOutputStream(target)
                stream.copyTo(output)
                true
            } catch (e: Exception) {
                LogUtil.e("FileUtil", "copy $src -> $target : $e")
                false
            } finally {
                StreamUtil.close(input, output)
            }
            Handler(Looper.getMainLooper()).post { callback?.invoke(target, success) }
        }.start()
    }

    /**
     * Writes the bitmap as a PNG into the temporary directory and returns its path, or null on failure.
     */
    fun bitmap2File(bitmap: Bitmap?): String? {
        return bitmap2File(File(System.getProperty("java.io.tmpdir") ?: "."), bitmap)?.absolutePath
    }

    fun bitmap2File(context: Context?, bitmap: Bitmap?): File? {
        return bitmap2File(context?.cacheDir ?: return null, bitmap)
    }

    private fun bitmap2File(dir: File, bitmap: Bitmap?): File? {
        bitmap ?: return null
        val file = File(dir, "img_${System.currentTimeMillis()}.png")
        var output: FileOutputStream? = null
        return try {
            dir.mkdirs()
            output = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            file
        } catch (e: Exception) {
            LogUtil.e("FileUtil", "bitmap2File : $e")
            null
        } finally {
            StreamUtil.close(output)
        }
    }
}
