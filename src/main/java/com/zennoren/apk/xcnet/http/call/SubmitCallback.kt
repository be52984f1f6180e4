/*
 * Hands the first response of a successful queue to an optional lambda. Whether it first goes
 * through PromptUtil.show depends on three things: whether an activity is present, the response's
 * isSuccess flag and isPrompt. The constructors differ only in the host (fragment, activity or
 * none) and in whether isPrompt is given; it defaults to true.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import android.support.v4.app.Fragment
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zendarel.kotlin.prompt.PromptUtil

/**
 * 提交结果回调
 */
open class SubmitCallback : DefaultSignCallback {

    private val callback: ((response: BaseResponse)-> Unit)?
    private var isPrompt = true

    constructor(fragment: Fragment?, callback: ((response: BaseResponse)-> Unit)? = null) : super(fragment) {
        this.callback = callback
    }

    constructor(fragment: Fragment?, isPrompt: Boolean, callback: ((response: BaseResponse)-> Unit)? = null) : super(fragment) {
        this.callback = callback
        this.isPrompt = isPrompt
    }

    constructor(activity: Activity?, callback: ((response: BaseResponse)-> Unit)? = null) : super(activity) {
        this.callback = callback
    }

    constructor(activity: Activity?, isPrompt: Boolean, callback: ((response: BaseResponse)-> Unit)? = null) : super(activity) {
        this.callback = callback
        this.isPrompt = isPrompt
    }

    /**
     * Takes no host and passes null, null to the superclass constructor.
     */
    constructor(callback: ((response: BaseResponse)-> Unit)? = null) : super(null, null) {
        this.callback = callback
    }

    /**
     * Cases traced: no activity, so the lambda is called directly; activity with success and
     * isPrompt true, so PromptUtil.show is called with the lambda passed; success with isPrompt
     * false, so the lambda is called with no prompt; failure with an activity, so only the prompt
     * is shown and the lambda is never called. Items that are not a BaseResponse are ignored.
     */
    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        val activity = this.activity
        val response = responses[0].response as? BaseResponse
        if (response != null) {
            if (activity == null && callback != null) {
                callback.invoke(response)
            } else if (activity != null) {
                if (response.isSuccess && isPrompt) {
                    PromptUtil.show(activity, response.isSuccess, response.message) {
                        callback?.invoke(response)
                    }
                } else if (response.isSuccess) {
                    callback?.invoke(response)
                } else {
                    PromptUtil.show(activity, response.isSuccess, response.message)
                }
            } else {
                callback?.invoke(response)
            }
        }
    }

}
