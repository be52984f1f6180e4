// Stand-in for the live SDK's beauty filter (com.tencent.liteav.beauty): no camera image, so the settings change nothing.
package com.tencent.liteav.beauty

import android.graphics.Bitmap

/**
 * Each setter here ignores its argument and keeps nothing, unlike the SDK, whose beauty settings
 * take effect on the local camera video.
 */
class TXBeautyManager {
    fun setFilter(image: Bitmap?) {}
    fun setFilterStrength(strength: Float) {}
    fun setGreenScreenFile(path: String?) {}
    fun setBeautyStyle(style: Int) {}
    fun setBeautyLevel(level: Int) {}
    fun setWhitenessLevel(level: Int) {}
    fun setRuddyLevel(level: Int) {}
    fun setEyeScaleLevel(level: Int) {}
    fun setFaceSlimLevel(level: Int) {}
    fun setFaceVLevel(level: Int) {}
    fun setChinLevel(level: Int) {}
    fun setFaceShortLevel(level: Int) {}
    fun setNoseSlimLevel(level: Int) {}
    fun setEyeLightenLevel(level: Int) {}
    fun setToothWhitenLevel(level: Int) {}
    fun setWrinkleRemoveLevel(level: Int) {}
    fun setPounchRemoveLevel(level: Int) {}
    fun setSmileLinesRemoveLevel(level: Int) {}
    fun setForeheadLevel(level: Int) {}
    fun setEyeDistanceLevel(level: Int) {}
    fun setEyeAngleLevel(level: Int) {}
    fun setMouthShapeLevel(level: Int) {}
    fun setNoseWingLevel(level: Int) {}
    fun setNosePositionLevel(level: Int) {}
    fun setLipsThicknessLevel(level: Int) {}
    fun setFaceBeautyLevel(level: Int) {}
    fun setMotionTmpl(path: String?) {}
    fun setMotionMute(mute: Boolean) {}
}
