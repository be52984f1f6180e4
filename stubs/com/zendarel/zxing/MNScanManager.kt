// Stand-in for the scanner library (com.zendarel.zxing): the camera is a device, so the scan page shows the hint
// and the app's shade view over a dark screen, and the scanned code is handed in with MNScanManager.handIn(code)
// (a try or test does this) or read from a picture chosen from the album; back cancels.
package com.zendarel.zxing

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zendarel.zxing.model.MNScanConfig
import com.zendarel.zxing.other.MNScanCallback
import com.zendarel.zxing.utils.ZXingUtils

object MNScanManager {
    const val RESULT_SUCCESS = "INTENT_KEY_RESULT_SUCCESS"
    const val RESULT_ERROR = "INTENT_KEY_RESULT_ERROR"
    internal var config: MNScanConfig? = null
    internal var callback: MNScanCallback? = null
    internal var page: ScanActivity? = null
    private var light = false

    fun startScan(activity: Activity?, config: MNScanConfig, callback: MNScanCallback?) {
        activity ?: return
        this.config = config
        this.callback = callback
        activity.startActivity(Intent(activity, ScanActivity::class.java))
    }

    /** Ends the open scan page with [code] as its result. */
    fun handIn(code: String) = page?.finishWith(0, Intent().putExtra(RESULT_SUCCESS, code))

    fun closeScanPage() = page?.finishWith(2, Intent())

    fun isLightOn() = light
    fun openScanLight() { light = true }
    fun closeScanLight() { light = false }

    fun openAlbumPage() = page?.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1)
}

class ScanActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MNScanManager.page = this
        val config = MNScanManager.config
        val root = FrameLayout(this).apply { setBackgroundColor(Color.rgb(20, 20, 20)) }
        root.addView(TextView(this).apply {
            text = config?.hint
            setTextColor(try { Color.parseColor(config?.color) } catch (e: Exception) { Color.WHITE })
        }, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        if (config != null && config.layoutId != 0) {
            val shade = LayoutInflater.from(this).inflate(config.layoutId, root, false)
            root.addView(shade)
            config.bindCallback?.onBindView(shade)
        }
        setContentView(root)
    }

    internal fun finishWith(resultCode: Int, data: Intent) {
        if (MNScanManager.page === this) MNScanManager.page = null
        finish()
        MNScanManager.callback?.onActivityResult(resultCode, data)
    }

    override fun onBackPressed() = finishWith(2, Intent())

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data ?: return
        val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        val code = ZXingUtils.syncDecodeQRCode(bitmap)
        if (code != null) finishWith(0, Intent().putExtra(MNScanManager.RESULT_SUCCESS, code))
        else finishWith(1, Intent().putExtra(MNScanManager.RESULT_ERROR, "未识别到二维码"))
    }

    override fun onDestroy() {
        if (MNScanManager.page === this) MNScanManager.page = null
        super.onDestroy()
    }
}
