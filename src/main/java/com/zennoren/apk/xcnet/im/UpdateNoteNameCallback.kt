package com.zennoren.apk.xcnet.im

class UpdateNoteNameCallback(title: String, content: String) : OnBasicCallback(title, content) {

    override fun gotResult(code: Int, msg: String?) {
        super.gotResult(code, msg)
        // The note name is shown in the contacts and the conversations, so both are reloaded.
        if (code == 0) {
            IMHelper.onFriendRefresh()
            IMHelper.onConversationRefresh()
        }
    }
}
