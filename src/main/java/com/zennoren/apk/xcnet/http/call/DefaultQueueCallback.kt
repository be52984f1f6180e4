/*
 * Queue callback that inherits the loading dialog from DefaultSignCallback and lets every queued
 * request proceed by default. The fragment-only and activity-only constructors both delegate to
 * the pair constructor.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import android.support.v4.app.Fragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue

/**
 *@describe 默认队列请求回调
 */
open class DefaultQueueCallback : DefaultSignCallback, QueueCallback {

    constructor(fragment: Fragment? = null, activity: Activity? = null) : super(fragment, activity)

    constructor(fragment: Fragment?) : this(fragment, null)

    constructor(activity: Activity?) : this(null, activity)

    /**
     * Always true here. Subclasses override this to fill in parameters for, or refuse, the next
     * request.
     */
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        return true
    }

}
