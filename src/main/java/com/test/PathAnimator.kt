/*
 * Adds a child view to its parent and floats it along a Path through LiveFloatAnimation, then
 * removes the view when the animation ends. The first MAX_PATH_COUNTS calls each create a new path
 * and cache it under keys 1 to 10. Later calls reuse a randomly picked cached path. mCounter
 * counts the animations that are running and is passed into createPath.
 */
package com.test

import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

class PathAnimator(config: AbstractPathAnimator.Config) : AbstractPathAnimator(config) {

    /**
     * Counts calls to start and is never decremented, so after ten calls every later call reuses a
     * path.
     */
    private var mCurrentPathCounts = 0
    private val mCounter = AtomicInteger(0)
    private val mHandler = Handler(Looper.getMainLooper())
    private val MAX_PATH_COUNTS = 10 //贝塞尔曲线的数量
    private val mPathVec = HashMap<Int, Path>() //贝塞尔曲线与整型标记的映射
    private val mRandom = Random() //随机标记对象


    /**
     * 开始动画
     *
     * @param child 动画执行的控件
     */
    override fun start(child: View?, parent: ViewGroup?) {
        //添加到父布局中
        parent?.addView(
            child,
            ViewGroup.LayoutParams(
                mConfig?.heartWidth ?: 0,
                mConfig?.heartHeight ?: 0
            )
        )
        //贝塞尔曲线的个数
        mCurrentPathCounts++
        //获取Path对象
        val path: Path? = if (mCurrentPathCounts > MAX_PATH_COUNTS) {
            // nextInt can be negative, so % 10 gives -9..9, abs gives 0..9 and +1 gives 1..10,
            // matching the keys that were cached. For example, -23 gives -3, then 3, then key 4.
            val pathIdx: Int = abs(mRandom.nextInt() % MAX_PATH_COUNTS) + 1
            mPathVec[pathIdx]
        } else {
            //创建新的曲线,并缓存
            createPath(mCounter, parent, 2)
                .also { mPathVec[mCurrentPathCounts] = it!! }
        }

        //创建动画
        val floatAnimation = LiveFloatAnimation(path, randomRotation(), parent, child).apply {
            duration = mConfig?.animDuration ?: 0L
            interpolator = LinearInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    //动画开始增加计数
                    mCounter.incrementAndGet()
                }

                override fun onAnimationEnd(animation: Animation) {
                    // 动画结束的时候删除该view
                    mHandler.post(object : Runnable {
                        override fun run() {
                            parent?.removeView(child)
                        }
                    })
                    //动画结束减少计数
                    mCounter.decrementAndGet()
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }
        //执行动画
        child?.startAnimation(floatAnimation)
    }
}
