/*
 * Copies text to the system clipboard as plain text; a null context or service does nothing, and
 * null text becomes empty.
 */
package com.zendarel.kotlin.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {

    fun copyText(context: Context?, text: CharSequence?) {
        val manager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        manager.primaryClip = ClipData.newPlainText("text", text ?: "")
    }
}
