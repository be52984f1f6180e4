/*
 * Shows a prompt for each result: the success text on code 0, and otherwise the error prefix
 * followed by the returned message.
 */
package com.zennoren.apk.xcnet.im

import cn.jpush.im.api.BasicCallback
import com.zendarel.kotlin.prompt.PromptUtil

open class OnBasicCallback(private val sms: String? = "", private val ems: String? = "") : BasicCallback() {

    override fun gotResult(code: Int, msg: String?) {
        if (code == 0) {
            PromptUtil.showSuccess(msg = sms)
        } else {
            PromptUtil.showError(msg = ems + msg)
        }
    }

    /**
     * gotResult never calls this, so callers must show the loading prompt themselves.
     */
    fun onStart() {
        PromptUtil.showLoading(msg = "请稍后...")
    }

}
