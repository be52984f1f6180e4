package com.zennoren.apk.xcnet.http.call

import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue

/**
 *@describe 队列请求回调
 */
interface QueueCallback : SignCallback {

    /**
     * 下次请求
     * @param current 当前结果
     */
    fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean

}
