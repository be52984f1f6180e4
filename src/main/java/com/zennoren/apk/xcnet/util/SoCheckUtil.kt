/*
 * Loads each given native library on a background thread and posts one combined result to the main
 * thread through an optional callback; BASE_SO is a ready-made name list for it.
 */
package com.zennoren.apk.xcnet.util

import android.os.Handler
import android.os.Looper

import com.zendarel.kotlin.util.LogUtil

object SoCheckUtil {

    val BASE_SO: Array<String> = arrayOf(
            "jcore230",
            "weibosdkcore",
            "locSDK8a",
            "BaiduMapSDK_base_v6_4_0",
            "msc",
            "BaiduMapSDK_map_v6_4_0")

    fun checkNativeLibrary(names: Array<String>, callback: OnCheckCallback? = null) {
        Thread {
            var bool = true
            for (name in names) {
                try {
                    System.loadLibrary(name)
                } catch (e: Throwable) {
                    LogUtil.e("SoCheckUtil", "bool ->  $e")
                    // Failures don't stop the loop; later names are still tried, and one failure
                    // makes the result false.
                    bool = false
                }
            }
            Handler(Looper.getMainLooper()).post {
                callback?.onCheck(bool)
            }
        }.start()
    }

    interface OnCheckCallback {

        fun onCheck(bool: Boolean)
    }
}
