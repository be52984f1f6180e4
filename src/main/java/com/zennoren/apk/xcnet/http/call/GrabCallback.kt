/*
 * Grab-order queue step. After "shopCatchGoods", the first returned id becomes goodsId, together
 * with token, for the later requests.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue

/**
 *@describe 抢单
 */
class GrabCallback(activity: Activity, callback: (BaseResponse) -> Unit) : QueueSubmitCallback(activity, callback) {

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        if (current.method == "shopCatchGoods") {
            // A null id list returns false instead of continuing.
            val ids = current.getData<List<Any>>() ?: return false
            if (ids.isEmpty()) {
                return false
            }
            // For example, ids [12, 15] gives goodsId 12. Other ids are ignored.
            val goodsMap = mapOf("token" to token, "goodsId" to ids[0])
            // The same map is set for both follow-up methods.
            queue.setParameters("saveExistsGoodsToSource", goodsMap)
            queue.setParameters("initCompdataitemByOwner", goodsMap)
        }
        return super.onNextRequest(queue, current, next)
    }

}
