/*
 * Splits the IM download result into success and failure hooks that subclasses implement.
 */
package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.callback.DownloadCompletionCallback
import java.io.File

abstract class DownloadCallback : DownloadCompletionCallback() {

    abstract fun onComplete(result: Int, file: File?)

    abstract fun onFailed(result: Int)

    override fun onComplete(status: Int, message: String?, file: File?) {
        // Status 0 is success; any other status drops the message and file and passes only the
        // code to onFailed.
        if (status == 0) {
            onComplete(status, file)
        } else {
            onFailed(status)
        }

    }
}
