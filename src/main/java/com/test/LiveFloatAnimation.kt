/*
 * Moves a view along a path while it fades out, spins and briefly grows. Each step's time factor,
 * from 0 to 1, picks the point at that fraction of the path length for the transformation matrix.
 * The same factor also sets the child's rotation and scale and the alpha.
 */
package com.test

import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class LiveFloatAnimation constructor(path: Path?, rotation: Float, parent: View?, child: View?) : Animation() {

    private val mPm: PathMeasure? = PathMeasure(path, false)
    private val mDistance: Float = mPm?.length ?: 0F
    private val mView: View? = child
    private val mRotation = rotation

    init {
        parent?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun applyTransformation(factor: Float, transformation: Transformation) {
        val matrix = transformation.matrix
        mPm?.getMatrix(factor * mDistance, matrix, PathMeasure.POSITION_MATRIX_FLAG)
        mView?.rotation = factor * mRotation
        // Scale rises from 0.2 to 1.1 while factor is below 1/15, eases back to 1.0 until factor
        // reaches 0.1, then holds at 1. At factor 1/30 the scale is halfway through the first
        // range, giving 0.65.
        val scale = if (factor * 3000 < 200) {
            scale(factor.toDouble(), 0.0, (1F / 15F).toDouble(), (1F / 5F).toDouble(), 1.1F.toDouble())
        } else if (factor * 3000 < 300) {
            scale(factor.toDouble(), (1F / 15F).toDouble(), 0.1F.toDouble(), 1.1F.toDouble(), 1.0)
        } else {
            1F
        }
        mView?.scaleX = scale
        mView?.scaleY = scale
        transformation.alpha = 1 - factor.toFloat()
    }

    /**
     * Maps a linearly from the range b..c onto the range d..e.
     */
    private fun scale(a: Double, b: Double, c: Double, d: Double, e: Double): Float {
        return ((a - b) / (c - b) * (e - d) + d).toFloat()
    }

}
