// Stand-in for the file picker's utils (com.zendarel.filepicker): file sizes as text, and opening a file in the
// app the system offers for its type.
package com.zendarel.filepicker.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

object FileSizeUtil {
    /** Size of a file, or of everything under a folder, as "12.5KB". */
    fun getAutoFileOrFilesSize(file: File): String {
        var size = file.walk().filter { it.isFile }.sumOf { it.length() }.toDouble()
        val units = arrayOf("B", "KB", "MB", "GB")
        var i = 0
        while (size >= 1024 && i < units.size - 1) { size /= 1024; i++ }
        return String.format(Locale.US, "%.2f%s", size, units[i])
    }
}

object OpenFileUtil {
    /** A file:// Uri: on Android 7 and later the system refuses it unless a FileProvider is set up, and nothing opens. */
    fun openFile(context: Context, path: String) {
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(path).extension.lowercase(Locale.US)) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(path)), type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }
}
