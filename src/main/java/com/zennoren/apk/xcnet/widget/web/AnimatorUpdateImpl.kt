/*
 * During the fade-out, moves the bar from the given start progress toward 100 in step with the
 * animator's fraction; for example, a start of 80 at fraction 0.5 gives 90.
 */
package com.zennoren.apk.xcnet.widget.web

import android.animation.ValueAnimator

class AnimatorUpdateImpl(
    private val client: WebChromeClientImpl,
    private val progress: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator?) {
        valueAnimator?.let {
            val percent = it.animatedFraction
            val after = 100 - progress
            client.mProgressBar?.progress = (progress + after * percent).toInt()
        }
    }
}
