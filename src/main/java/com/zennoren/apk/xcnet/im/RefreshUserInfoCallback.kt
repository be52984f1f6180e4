package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo

/**
 * Names are fetched one at a time: each answer asks for the next name, and the callback runs
 * after the last one, whatever the results.
 */
class RefreshUserInfoCallback(private val list: List<String?>?, private val callback: (() -> Unit)?) : GetUserInfoCallback() {

    override fun gotResult(code: Int, msg: String?, info: UserInfo?) {
        val rest = list?.drop(1)
        if (rest.isNullOrEmpty()) {
            callback?.invoke()
        } else {
            IMHelper.refreshUserInfo(rest, callback)
        }
    }
}
