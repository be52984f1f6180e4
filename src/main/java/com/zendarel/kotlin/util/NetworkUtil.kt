/*
 * Reports true only when the connectivity service has an active network that is connected; a null
 * context gives false.
 */
package com.zendarel.kotlin.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    fun isNetWorkAvailable(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
