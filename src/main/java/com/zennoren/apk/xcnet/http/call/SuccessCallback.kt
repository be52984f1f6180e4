/*
 * Variant of SubmitCallback whose constructors wrap the user lambda so it runs only when
 * response.isSuccess is true. All prompting and routing stays in SubmitCallback. A failed response
 * therefore never reaches the user lambda, whether or not an activity is present.
 */
package com.zennoren.apk.xcnet.http.call

import android.app.Activity
import android.support.v4.app.Fragment
import com.zennoren.apk.xcnet.bean.BaseResponse

/**
 * 成功后回调
 */
open class SuccessCallback : SubmitCallback {


    constructor(activity: Activity?, callback: ((response: BaseResponse)-> Unit)?) : super(activity, { response ->
        if (response.isSuccess) callback?.invoke(response)
    })

    constructor(activity: Activity?, isPrompt: Boolean, callback: ((response: BaseResponse)-> Unit)?) : super(activity, isPrompt, { response ->
        if (response.isSuccess) callback?.invoke(response)
    })

    constructor(fragment: Fragment?, callback: ((response: BaseResponse)-> Unit)?) : super(fragment, { response ->
        if (response.isSuccess) callback?.invoke(response)
    })

    constructor(fragment: Fragment?, isPrompt: Boolean, callback: ((response: BaseResponse)-> Unit)?) : super(fragment, isPrompt, { response ->
        if (response.isSuccess) callback?.invoke(response)
    })
    
    /**
     * Delegates to SubmitCallback's lambda-only constructor, so isPrompt keeps its default.
     */
    constructor(callback: ((response: BaseResponse)-> Unit)?) : super({ response ->
        if (response.isSuccess) callback?.invoke(response)
    })

}
