package com.zennoren.apk.xcnet.im

open class ExitGroupCallback(title: String, content: String) : OnBasicCallback(title, content) {

    override fun gotResult(code: Int, msg: String?) {
        super.gotResult(code, msg)
        // The group list is reloaded so the group that was left disappears.
        if (code == 0) {
            IMHelper.onGroupRefresh()
        }
    }
}
