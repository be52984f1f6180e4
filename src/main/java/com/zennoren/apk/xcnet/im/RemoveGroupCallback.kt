/*
 * On success, the parent first reloads the group list and then the given callback runs.
 */
package com.zennoren.apk.xcnet.im

class RemoveGroupCallback(private val callback: (() -> Unit)?, title: String, content: String) : ExitGroupCallback(title, content) {

    override fun gotResult(code: Int, msg: String?) {
        super.gotResult(code, msg)
        if (code == 0) {
            callback?.invoke()
        }
    }
}
