/*
 * Finishes the progress bar's fade-out: it resets and hides the bar, calls the agent's
 * setLoadingGone, and clears mAnimStart so a later load can fade again.
 */
package com.zennoren.apk.xcnet.widget.web

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class AnimatorListenerImpl(private val client: WebChromeClientImpl) :
        AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        client.mProgressBar?.progress = 0
        client.mProgressBar?.visibility = View.INVISIBLE
        client.agent?.setLoadingGone(false, true)
        client.mAnimStart = false
    }
}
