/*
 * Lets an HttpQueue report success with its items or a failure, and ask whether the receiver is
 * active.
 */
package com.zennoren.apk.xcnet.http.call

import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import java.util.ArrayList

interface Callback {

    fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>)

    fun onHttpError(queue: HttpQueue, e: Throwable)

    fun isActive(queue: HttpQueue): Boolean

}
