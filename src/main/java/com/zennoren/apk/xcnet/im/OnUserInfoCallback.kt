/*
 * Wraps non-null info from code 0 in JUser and passes null in every other case. It then dismisses
 * the prompt on both paths.
 */
package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo
import com.zendarel.kotlin.prompt.PromptUtil

abstract class OnUserInfoCallback : GetUserInfoCallback() {

    override fun gotResult(code: Int, msg: String?, info: UserInfo?) {
        if (code == 0 && info != null) {
            onSuccess(JUser(info))
        } else {
            onSuccess(null)
        }
        onFinish()
    }

    abstract fun onSuccess(user: JUser?)

    fun onFinish() {
        PromptUtil.dismiss()
    }

    /**
     * gotResult does not call this, so call it before the request.
     */
    fun onStart() {
        PromptUtil.showLoading(msg = "正在搜索...")
    }

}
