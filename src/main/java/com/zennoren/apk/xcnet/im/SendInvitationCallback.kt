/*
 * After OnBasicCallback handles the result, runs the callback only on code 0.
 */
package com.zennoren.apk.xcnet.im

open class SendInvitationCallback(private val callback: (() -> Unit)?, title: String, content: String) : OnBasicCallback(title, content) {

    override fun gotResult(code: Int, msg: String?) {
        super.gotResult(code, msg)
        if (code == 0) {
            callback?.invoke()
        }
    }
}
