package com.zennoren.apk.xcnet.im

class RemoveFriendCallback(private val sticky: JSticky?, title: String, content: String) : OnBasicCallback(title, content) {

    override fun gotResult(code: Int, msg: String?) {
        super.gotResult(code, msg)
        // The removed friend leaves the contacts at once; the reload then tells the listeners.
        if (code == 0) {
            IMHelper.mList.remove(sticky)
            IMHelper.onFriendRefresh()
        }
    }
}
