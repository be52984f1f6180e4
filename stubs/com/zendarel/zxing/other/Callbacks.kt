// Stand-in for the scanner library (com.zendarel.zxing): the scan page's callbacks.
package com.zendarel.zxing.other

import android.content.Intent
import android.view.View

interface MNScanCallback {
    /** [resultCode] 0 with the code under MNScanManager.RESULT_SUCCESS, 1 with an error under RESULT_ERROR, 2 cancelled. */
    fun onActivityResult(resultCode: Int, data: Intent?)
}

interface MNCustomViewBindCallback {
    fun onBindView(customView: View?)
}
