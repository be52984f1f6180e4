package com.zennoren.apk.xcnet.im

/**
 * The callback runs only when the user was found.
 */
class GetUserInfoValueCallback(private val callback: ((JUser) -> Unit)?) : OnUserInfoCallback() {

    override fun onSuccess(user: JUser?) {
        if (user != null) callback?.invoke(user)
    }
}
