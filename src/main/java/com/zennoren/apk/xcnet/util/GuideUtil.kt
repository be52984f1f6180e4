/*
 * Shows a highlight-and-message overlay over a given view, with an arrow image drawn just above
 * the view (leftBottom, rightBottom) or just below it (topRight). Each method does nothing when
 * the activity or view is null. Otherwise it posts its work to the view and reads the screen
 * position later, after 200 ms or, for topRight, 1000 ms. The position, arrow image and the
 * caller's message, shape and click flag go to an EasyGuide builder, whose confirm button
 * dismisses the overlay and, where given, runs the caller's callback.
 */
package com.zennoren.apk.xcnet.util

import android.app.Activity
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zendarel.guide.EasyGuide
import com.zendarel.guide.support.OnConfirmListener

object GuideUtil {
    /**
     * 在指定view上高亮显示，并显示引导消息
     */
    fun leftBottom(activity: Activity?, v: View?, message: String?, click: Boolean = false, shape: Int = 1, callback: (() -> Unit)? = null) {
        // Both the view and the activity must be non-null, or the call returns without posting
        // anything.
        v?.let { view ->
            activity?.let { act ->
                view.postDelayed({
                    val loc = IntArray(2)
                    // Screen coordinates are taken inside the delayed runnable, so they reflect
                    // where the view is when the guide appears, not where it was at call time.
                    view.getLocationOnScreen(loc)
                    val drawable = act.resources.getDrawable(R.drawable.guide_left_bottom)
                    // The arrow sits above the view: its top is the view's top minus the image's
                    // minimum height, so a view at y=500 with a 60 px image puts the arrow at
                    // y=440.
                    val dh = drawable.minimumHeight
                    EasyGuide.Builder(act)
                            .addHightArea(view, shape)
                            .addIndicator(drawable, loc[0], loc[1] - dh)
                            .addMessage(message, 14)
                            .performViewClick(click)
                            .showCount(100)
                            .setPositiveButton("朕知道了~", 15, OnConfirmListener { _, guide ->
                                guide.dismiss()
                                // The callback runs only after the user confirms, and only after
                                // the overlay is dismissed.
                                callback?.invoke()
                            })
                            .build().show()
                }, 200)
            }
        }
    }

    /**
     * Same placement as leftBottom with the right-bottom image, but it takes no callback, so the
     * confirm button only dismisses.
     */
    fun rightBottom(activity: Activity?, v: View?, message: String?, click: Boolean = false, shape: Int = 1) {
        v?.let { view ->
            activity?.let { act ->
                view.postDelayed({
                    val loc = IntArray(2)
                    view.getLocationOnScreen(loc)
                    val drawable = act.resources.getDrawable(R.drawable.guide_right_bottom)
                    val dh = drawable.minimumHeight
                    EasyGuide.Builder(act)
                            .addHightArea(view, shape)
                            .showCount(100)
                            .addIndicator(drawable, loc[0], loc[1] - dh)
                            .addMessage(message, 14)
                            .performViewClick(click)
                            .setPositiveButton("朕知道了~", 15, OnConfirmListener { _, guide ->
                                guide.dismiss()
                            })
                            .build().show()
                }, 200)
            }
        }
    }

    fun topRight(activity: Activity?, v: View?, message: String?, click: Boolean = false, shape: Int = 1, callback: (() -> Unit)? = null) {
        v?.let { view ->
            activity?.let { act ->
                view.postDelayed({
                    val loc = IntArray(2)
                    view.getLocationOnScreen(loc)
                    val drawable = act.resources.getDrawable(R.drawable.guide_left_top)
                    // Here the arrow goes below the view, at its top plus its height, so y=500
                    // with height 48 gives y=548.
                    EasyGuide.Builder(activity)
                            .addHightArea(view, shape)
                            .addIndicator(drawable, loc[0], loc[1] + view.height)
                            .addMessage(message, 14)
                            .setPositiveButton("朕知道~", 14, OnConfirmListener { _, guide ->
                                guide.dismiss()
                                callback?.invoke()
                            })
                            .performViewClick(click)
                            .build().show()
                }, 1000)
            }
        }
    }
}
