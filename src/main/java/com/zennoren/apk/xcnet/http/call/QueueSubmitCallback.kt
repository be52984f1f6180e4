/*
 * Delivers the first queued request's BaseResponse to an optional lambda once a queue succeeds.
 * When an activity is present it goes through PromptUtil.show with the lambda passed along;
 * otherwise the lambda is called directly. Subclasses can override getBaseResponse to pick a
 * different item.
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
open class QueueSubmitCallback : DefaultQueueCallback {

    private val callback: ((response: BaseResponse)-> Unit)?

    constructor(activity: Activity?, callback: ((response: BaseResponse)-> Unit)? = null) : super(activity) {
        this.callback = callback
    }

    constructor(fragment: Fragment?, callback: ((response: BaseResponse)-> Unit)? = null) : super(fragment) {
        this.callback = callback
    }

    /**
     * Does nothing when the chosen item holds no BaseResponse; the local copy of activity lets
     * Kotlin smart-cast it for the null check.
     */
    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        val response = getBaseResponse(responses)
        if (response != null) {
            val activity = this.activity
            if (activity == null) {
                callback?.invoke(response)
            } else {
                PromptUtil.show(activity, response.isSuccess, response.message) {
                    callback?.invoke(response)
                }
            }
        }
    }

    /**
     * Expects at least one item, since an empty list throws IndexOutOfBoundsException, and returns
     * null when the first response is not a BaseResponse.
     */
    open fun getBaseResponse(responses: ArrayList<HttpItem>): BaseResponse? {
        val response = responses[0]
        return response.response as? BaseResponse
    }
}
