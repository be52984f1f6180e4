/*
 * Submit callback that, on a successful response only, runs the optional callback and then
 * finishes the hosting BaseActivity with a result. Failures do neither.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import android.support.v4.app.Fragment
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zendarel.kotlin.base.BaseActivity

class FinishCallback : SubmitCallback {

    constructor(activity: Activity?, callback: ((BaseResponse) -> Unit)? = null) : super(activity, { response ->
        if (response.isSuccess) {
            // The callback runs before finishing, while the activity is still alive.
            callback?.invoke(response)
            (activity as? BaseActivity)?.finishAndResult()
        }
    })

    constructor(fragment: Fragment?, callback: ((BaseResponse) -> Unit)? = null) : super(fragment, { response ->
        if (response.isSuccess) {
            // The fragment form finishes the fragment's activity.
            callback?.invoke(response)
            (fragment?.activity as? BaseActivity)?.finishAndResult()
        }
    })


}
