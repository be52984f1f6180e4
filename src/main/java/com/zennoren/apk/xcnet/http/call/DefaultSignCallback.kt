/*
 * Shows a loading dialog when a queue starts and dismisses it when the queue finishes. Both happen
 * only if an activity is attached. Subclasses change the dialog text by overriding
 * getLoadingTitle.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import android.support.v4.app.Fragment
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zendarel.kotlin.prompt.PromptUtil

/**
 *@describe 默认token队列请求回调
 */
open class DefaultSignCallback : DefaultCallback, SignCallback {
    constructor(fragment: Fragment? = null, activity: Activity? = null) : super(fragment, activity)

    constructor(fragment: Fragment?) : this(fragment, null)

    constructor(activity: Activity?) : this(null, activity)

    override fun onHttpStart(queue: HttpQueue) {
        val activity = activity
        // The title is resolved with the same activity that hosts the dialog.
        activity?.let { PromptUtil.showLoading(it, getLoadingTitle(it)) }
    }

    override fun onHttpFinish(queue: HttpQueue) {
        val activity = activity
        if (activity != null) {
            PromptUtil.dismiss(activity)
        }
    }

    open fun getLoadingTitle(activity: Activity?): String {
        // Returns an empty string when no activity is given.
        return activity?.getString(R.string.loading_hit) ?: ""
    }

}
