/*
 * Two-step live publish queue. The first response's pfPath becomes the "cover" parameter of the
 * "publish" request. On success, the second response is parsed as LivePublish and handed to the
 * optional callback.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.test.LivePublish

/**
 *@describe 直播回调
 */
class LivePublishCallback(activity: Activity, private val callback: ((LivePublish?) -> Unit)? = null)
    : QueueSubmitCallback(activity) {

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // A current response that is not a BaseResponse returns false.
        val response = (current.response as? BaseResponse) ?: return false
        val map = next.parameters as MutableMap<String?, String?>
        // A missing pfPath gives an empty cover.
        map["cover"] = response.getValue<String>("pfPath")?.toString() ?: ""
        queue.setParameters("publish", map)
        // The parameters are set before this check, but the queue continues only if the current
        // item succeeded.
        return current.isSuccess
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Index 1 is the publish result, the second queued item.
        val publish = responses[1].getData<LivePublish>()
        callback?.invoke(publish)
    }

}
