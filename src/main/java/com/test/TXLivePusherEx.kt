/*
 * Extends the live pusher with two helpers: one saves a snapshot to a file behind a loading
 * prompt, the other re-applies the home orientation after rotation. snapshotFile shows the prompt
 * before requesting the frame and dismisses it on the UI thread after the callback, with or
 * without a bitmap. onConfigurationChanged reads the config, sets its orientation, assigns it
 * back, then restarts the camera preview.
 */
package com.test

import android.app.Activity
import android.graphics.Bitmap
import android.view.Surface
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.util.FileUtil
import com.tencent.rtmp.TXLivePusher
import com.tencent.rtmp.ui.TXCloudVideoView
import java.io.File

class TXLivePusherEx(private val activity: Activity) : TXLivePusher(activity) {

    fun snapshotFile(callback: ((File?) -> Unit)?) {
        PromptUtil.showLoading(activity, "请稍后...")
        super.snapshot(object : ITXSnapshotListener {
            override fun onSnapshot(bmp: Bitmap?) {
                if (bmp != null) {
                    // Write the bitmap off the UI thread, then report back on it
                    Thread(Runnable {
                        val file = FileUtil.bitmap2File(activity, bmp)
                        activity.runOnUiThread {
                            callback?.invoke(file)
                            PromptUtil.dismiss()
                        }
                    }).start()
                } else {
                    // With no bitmap the callback gets null and the prompt closes at once, without
                    // a worker thread.
                    callback?.invoke(null)
                    PromptUtil.dismiss()
                }
            }
        })
    }

    fun onConfigurationChanged(view: TXCloudVideoView) {
        val _config = config
        val mWindowManager = activity.windowManager
        val display = mWindowManager.defaultDisplay

        // Map the display rotation to the push home orientation
        var mCurrentRotation = when (display.rotation) {
            // For example, a display at ROTATION_0 maps to ROTATION_90, and any unlisted value
            // also falls back to ROTATION_90.
            Surface.ROTATION_0 -> Surface.ROTATION_90
            Surface.ROTATION_90 -> Surface.ROTATION_0
            Surface.ROTATION_180 -> Surface.ROTATION_270
            Surface.ROTATION_270 -> Surface.ROTATION_180
            else -> Surface.ROTATION_90
        }
        //重置竖屏方向
        this.setRenderRotation(0)

        _config.setHomeOrientation(mCurrentRotation)

        // Assigning config back hands the changed orientation to the pusher before the preview
        // restarts.
        config = _config

        // The preview is stopped before it is started again on the given view, so it reopens after
        // the config change.
        stopCameraPreview(true)
        startCameraPreview(view)
    }
}
