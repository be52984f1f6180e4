// Stand-in for the gift library (com.zendarel.gift): the slide-in and fade-out of a gift row, and the pop of its count.
package com.zendarel.gift

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation

object AnimUtils {
    @Suppress("UNUSED_PARAMETER")
    fun getInAnimation(context: Context) = AnimationSet(true).apply {
        addAnimation(TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, 0, 0f, 0, 0f))
        addAnimation(AlphaAnimation(0f, 1f))
        duration = 500
    }

    @Suppress("UNUSED_PARAMETER")
    fun getOutAnimation(context: Context) = AnimationSet(true).apply {
        addAnimation(TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f))
        addAnimation(AlphaAnimation(1f, 0f))
        duration = 500
    }
}

class NumAnim {
    fun start(view: View) {
        view.startAnimation(ScaleAnimation(1.8f, 1f, 1.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply { duration = 300 })
    }
}
