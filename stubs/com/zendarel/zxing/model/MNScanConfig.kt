// Stand-in for the scanner library (com.zendarel.zxing): how the scan page looks.
package com.zendarel.zxing.model

import com.zendarel.zxing.other.MNCustomViewBindCallback

class MNScanConfig private constructor(val hint: String?, val color: String, val layoutId: Int, val bindCallback: MNCustomViewBindCallback?) {
    enum class ZoomControllerLocation { Bottom }

    @Suppress("UNUSED_PARAMETER")
    class Builder {
        private var hint: String? = null
        private var color = "#FFFFFF"
        private var layoutId = 0
        private var bind: MNCustomViewBindCallback? = null

        fun setScanHintText(hint: String?) = apply { this.hint = hint }
        fun setScanColor(color: String) = apply { this.color = color }
        /** There is no camera preview to zoom or scan line to draw. */
        fun setZoomControllerLocation(location: ZoomControllerLocation) = this
        fun setGridScanLineHeight(height: Int) = this
        fun setCustomShadeViewLayoutID(layoutId: Int, callback: MNCustomViewBindCallback?) = apply { this.layoutId = layoutId; bind = callback }
        fun builder() = MNScanConfig(hint, color, layoutId, bind)
    }
}
