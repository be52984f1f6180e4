// Stand-in for the app update library's helpers (com.vector.update_app.utils): hands a package file to the system installer.
package com.vector.update_app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

object AppUpdateUtils {
    /** False when there is no file or nothing could open it. */
    @JvmStatic
    fun installApp(context: Context?, file: File?): Boolean {
        if (context == null || file == null || !file.isFile) return false
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }
}
