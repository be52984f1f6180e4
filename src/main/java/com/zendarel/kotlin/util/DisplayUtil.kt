/*
 * Converts between dp, px and sp and reads screen and status bar sizes from the display metrics.
 */
package com.zendarel.kotlin.util

import android.content.Context
import android.content.res.Resources

object DisplayUtil {

    /**
     * A null context falls back to the system resources, which carry the device's metrics.
     */
    private fun metrics(context: Context?) = (context?.resources ?: Resources.getSystem()).displayMetrics

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives 4.5
     * + 0.5 = 5 px.
     */
    fun dp2px(context: Context?, dp: Float): Int = (dp * metrics(context).density + 0.5f).toInt()

    fun px2dp(context: Context?, px: Int): Int = (px / metrics(context).density + 0.5f).toInt()

    fun px2sp(context: Context?, px: Float): Float = px / metrics(context).scaledDensity

    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    /**
     * The height of the system status bar from the framework dimension, or 0 when it is unknown.
     */
    fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
