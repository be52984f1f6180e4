/*
 * Handles a one-request result whose data should be a Boolean, and treats missing or non-Boolean
 * data as false. When the flag is true, the optional callback runs. When it is false and an
 * activity is available, PromptUtil shows errorMsg, or the response's own message if errorMsg is
 * null. The three constructors differ only in passing a fragment, an activity or neither to the
 * parent.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import android.support.v4.app.Fragment
import com.zennoren.apk.xcnet.bean.Response
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zendarel.kotlin.prompt.PromptUtil
import java.util.ArrayList

class BooleanCallback : DefaultSignCallback {
    private val callback: (() -> Unit)?
    private val errorMsg: String?

    constructor(fragment: Fragment?, errorMsg: String? = null, callback: (() -> Unit)? = null) : super(fragment) {
        this.callback = callback
        this.errorMsg = errorMsg
    }

    constructor(activity: Activity?, errorMsg: String? = null, callback: (() -> Unit)? = null) : super(activity) {
        this.callback = callback
        this.errorMsg = errorMsg
    }

    constructor(errorMsg: String? = null, callback: (() -> Unit)? = null) : super(null, null) {
        this.callback = callback
        this.errorMsg = errorMsg
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        val activity = getActivity()
        val response = responses[0].getResponse()
        if (response is com.zennoren.apk.xcnet.bean.Response<*>) {
            val data = response.data
            val flag = if (data is Boolean) {
                data
            } else {
                false
            }
            // With no activity, only a true flag with a callback has an effect, and a false flag
            // is dropped without any prompt.
            if (activity == null && callback != null && flag) {
                callback?.invoke()
                return
            }
            if (activity != null) {
                val message = if ((errorMsg == null)) response.message else errorMsg
                if (flag) {
                    callback?.invoke()
                } else {
                    PromptUtil.show(activity, flag, message)
                }
            }
        }
    }
}
