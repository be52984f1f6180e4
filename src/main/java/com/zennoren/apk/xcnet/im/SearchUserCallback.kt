package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.model.UserInfo

/**
 * Found users go into the shared list; the listener gets it once all expected answers are in.
 */
open class SearchUserCallback(private val list: ArrayList<JUser>, private val listener: OnUserListCallback, private var answers: Int = 1) : GetUserInfoCallback() {

    override fun gotResult(code: Int, msg: String?, info: UserInfo?) {
        if (code == 0 && info != null) {
            list.add(JUser(info))
        }
        if (--answers == 0) {
            listener.onSuccess(list)
            listener.onFinish()
        }
    }
}
