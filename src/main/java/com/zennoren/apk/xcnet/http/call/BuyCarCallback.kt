/*
 * Passes the Int data of the second queued response to the optional callback, using 0 when that
 * data is null.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import java.util.ArrayList

class BuyCarCallback (activity: Activity, private val callback: ((Int) -> Unit)? = null) : QueueSubmitCallback(activity) {

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        val res = responses[1].getData<Int?>()
        callback?.invoke(res ?: 0)
    }

}
