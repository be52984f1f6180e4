/*
 * Adapts the IBeautyKit interface onto the beauty manager of a TXLivePusher, so code that only
 * knows IBeautyKit can drive the pusher's beautification. Each override forwards its argument to
 * the TXBeautyManager setter of the same name. Filter strength is the one value changed on the
 * way, being divided by ten. The manager is fetched once at construction and reused for every
 * call, so the kit stays bound to the pusher it was built with.
 */
package com.test

import android.graphics.Bitmap

import com.zendarel.beauty.IBeautyKit
import com.tencent.liteav.beauty.TXBeautyManager
import com.tencent.rtmp.TXLivePusher

class LiveBeautyKit(mPusher: TXLivePusher) : IBeautyKit {

    /**
     * Captured once here, so every setter below acts on the manager of the pusher given to the
     * constructor, not on a manager fetched per call.
     */
    private val beautyManager: TXBeautyManager = mPusher.beautyManager

    /**
     * Only the bitmap is forwarded, null included; the index argument is not used by this
     * implementation.
     */
    override fun setFilter(filterImage: Bitmap?, index: Int) {
        beautyManager.setFilter(filterImage)
    }

    override fun setFilterStrength(strength: Float) {
        // Scales the caller's value down by ten before forwarding, e.g. 7 reaches the manager as
        // 0.7 and 10 as 1.0; nothing clamps it, so 15 arrives as 1.5.
        beautyManager.setFilterStrength(strength / 10f)
    }

    /**
     * The path goes through as given, including null, with no check that the file exists.
     */
    override fun setGreenScreenFile(path: String?) {
        beautyManager.setGreenScreenFile(path)
    }

    override fun setBeautyStyle(beautyStyle: Int) {
        beautyManager.setBeautyStyle(beautyStyle)
    }

    /**
     * This and the level setters after it pass the integer through unscaled, unlike filter
     * strength, so callers must already use the range the manager expects.
     */
    override fun setBeautyLevel(beautyLevel: Int) {
        beautyManager.setBeautyLevel(beautyLevel)
    }

    override fun setWhitenessLevel(whitenessLevel: Int) {
        beautyManager.setWhitenessLevel(whitenessLevel)
    }

    override fun setRuddyLevel(ruddyLevel: Int) {
        beautyManager.setRuddyLevel(ruddyLevel)
    }

    override fun setEyeScaleLevel(eyeScaleLevel: Int) {
        beautyManager.setEyeScaleLevel(eyeScaleLevel)
    }

    override fun setFaceSlimLevel(faceSlimLevel: Int) {
        beautyManager.setFaceSlimLevel(faceSlimLevel)
    }

    override fun setFaceVLevel(faceVLevel: Int) {
        beautyManager.setFaceVLevel(faceVLevel)
    }

    override fun setChinLevel(chinLevel: Int) {
        beautyManager.setChinLevel(chinLevel)
    }

    override fun setFaceShortLevel(faceShortLevel: Int) {
        beautyManager.setFaceShortLevel(faceShortLevel)
    }

    override fun setNoseSlimLevel(noseSlimLevel: Int) {
        beautyManager.setNoseSlimLevel(noseSlimLevel)
    }

    override fun setEyeLightenLevel(eyeLightenLevel: Int) {
        beautyManager.setEyeLightenLevel(eyeLightenLevel)
    }

    override fun setToothWhitenLevel(toothWhitenLevel: Int) {
        beautyManager.setToothWhitenLevel(toothWhitenLevel)
    }

    override fun setWrinkleRemoveLevel(wrinkleRemoveLevel: Int) {
        beautyManager.setWrinkleRemoveLevel(wrinkleRemoveLevel)
    }

    override fun setPounchRemoveLevel(pounchRemoveLevel: Int) {
        beautyManager.setPounchRemoveLevel(pounchRemoveLevel)
    }

    override fun setSmileLinesRemoveLevel(smileLinesRemoveLevel: Int) {
        beautyManager.setSmileLinesRemoveLevel(smileLinesRemoveLevel)
    }

    override fun setForeheadLevel(foreheadLevel: Int) {
        beautyManager.setForeheadLevel(foreheadLevel)
    }

    override fun setEyeDistanceLevel(eyeDistanceLevel: Int) {
        beautyManager.setEyeDistanceLevel(eyeDistanceLevel)
    }

    override fun setEyeAngleLevel(eyeAngleLevel: Int) {
        beautyManager.setEyeAngleLevel(eyeAngleLevel)
    }

    override fun setMouthShapeLevel(mouthShapeLevel: Int) {
        beautyManager.setMouthShapeLevel(mouthShapeLevel)
    }

    override fun setNoseWingLevel(noseWingLevel: Int) {
        beautyManager.setNoseWingLevel(noseWingLevel)
    }

    override fun setNosePositionLevel(nosePositionLevel: Int) {
        beautyManager.setNosePositionLevel(nosePositionLevel)
    }

    override fun setLipsThicknessLevel(lipsThicknessLevel: Int) {
        beautyManager.setLipsThicknessLevel(lipsThicknessLevel)
    }

    override fun setFaceBeautyLevel(faceBeautyLevel: Int) {
        beautyManager.setFaceBeautyLevel(faceBeautyLevel)
    }

    /**
     * Passed through unchanged and nullable, like the green screen path.
     */
    override fun setMotionTmpl(tmplPath: String?) {
        beautyManager.setMotionTmpl(tmplPath)
    }

    /**
     * Forwarded as is; this class keeps no mute state of its own.
     */
    override fun setMotionMute(motionMute: Boolean) {
        beautyManager.setMotionMute(motionMute)
    }
}
