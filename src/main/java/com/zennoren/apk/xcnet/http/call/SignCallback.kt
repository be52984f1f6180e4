/*
 * Callback that is also told when an HttpQueue starts and finishes.
 */
package com.zennoren.apk.xcnet.http.call

import com.zennoren.apk.xcnet.http.HttpQueue

interface SignCallback : Callback {

    fun onHttpStart(queue: HttpQueue)

    fun onHttpFinish(queue: HttpQueue)

}
