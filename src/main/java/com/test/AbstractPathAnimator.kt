package com.test

import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger

/**
 * Floats views (hearts) up through a parent along random curves. Subclasses add the view and run
 * the animation in start.
 */
abstract class AbstractPathAnimator(config: Config) {

    /** Heart size in px and flight time in ms. */
    class Config(val heartWidth: Int, val heartHeight: Int, val animDuration: Long)

    protected val mConfig: Config? = config
    private val mRandom = Random()

    abstract fun start(child: View?, parent: ViewGroup?)

    /** A tilt of up to 30 degrees either way. */
    protected fun randomRotation(): Float = mRandom.nextFloat() * 60f - 30f

    /**
     * A curve from the bottom middle of the view to its top, through two random points. The more
     * hearts are flying (counter) the wider the curves may swing; spread is the count at which
     * they use the view's whole width.
     */
    protected fun createPath(counter: AtomicInteger, view: View?, spread: Int): Path {
        val width = ((view?.width ?: 0) - (mConfig?.heartWidth ?: 0)).coerceAtLeast(0).toFloat()
        val bottom = ((view?.height ?: 0) - (mConfig?.heartHeight ?: 0)).coerceAtLeast(0).toFloat()
        val swing = width * Math.min(1f, (counter.get() + 1f) / Math.max(1, spread))
        fun randomX() = width / 2 + (mRandom.nextFloat() - 0.5f) * swing
        val path = Path()
        path.moveTo(width / 2, bottom)
        path.cubicTo(randomX(), bottom * 2 / 3, randomX(), bottom / 3, randomX(), 0f)
        return path
    }
}
