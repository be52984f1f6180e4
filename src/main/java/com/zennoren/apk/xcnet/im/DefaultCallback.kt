/*
 * Turns a failed IM callback result into a toast on the current top activity.
 */
package com.zennoren.apk.xcnet.im

import cn.jpush.im.api.BasicCallback
import com.zendarel.kotlin.BaseApplication
import com.zendarel.kotlin.warp.showToast

class DefaultCallback(private val msg: String? = null) : BasicCallback(){

    override fun gotResult(code: Int, message: String?) {
        // Code 0 means success; without a message, failures stay silent.
        if (msg != null && code != 0) {
            BaseApplication.instance?.topActivity?.showToast(msg)
        }
    }

}
