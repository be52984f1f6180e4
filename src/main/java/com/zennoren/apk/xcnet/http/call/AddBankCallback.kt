/*
 * Handles a queued submit in which the first response, if it is an AliBankInfo, supplies its card
 * type as bankCardType in the next request's parameters. onNextRequest then returns the validated
 * flag, and an unvalidated card sets an error on the first item.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import com.zennoren.apk.xcnet.bean.AliBankInfo
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zendarel.kotlin.warp.of
import java.util.ArrayList

class AddBankCallback (activity: Activity, val map: Map<String, String>, callback: ((BaseResponse) -> Unit)? = null) : QueueSubmitCallback(activity, callback) {

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        val res = current.getResponse()
        if(res is AliBankInfo) {
            queue.setParameters(next.method, map.of("bankCardType" to res.cardType))
            if(!res.validated){
                current.setError(Throwable("银行卡号不正确~"))
            }
            return res.validated
        }
        return false
    }

    override fun getBaseResponse(responses: ArrayList<HttpItem>): BaseResponse? {
        // The second queued response is used, or null if it is not a BaseResponse.
        return responses[1].getResponse() as? BaseResponse
    }
}
