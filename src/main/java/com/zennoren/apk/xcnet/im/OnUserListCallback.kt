package com.zennoren.apk.xcnet.im

import com.zendarel.kotlin.prompt.PromptUtil

/**
 * onStart shows a search prompt; onFinish must be called to dismiss it.
 */
abstract class OnUserListCallback {

    abstract fun onSuccess(user: List<JUser>)

    fun onFinish() {
        PromptUtil.dismiss()
    }

    fun onStart() {
        PromptUtil.showLoading("正在搜索...")
    }

}
