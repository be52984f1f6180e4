package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.ChatRoomManager
import cn.jpush.im.api.BasicCallback

/**
 * The room is left once the leave or delete notice is sent, whatever the send result.
 */
class LeaveChatRoomSendCallback(private val roomID: Long) : BasicCallback() {

    override fun gotResult(code: Int, msg: String?) {
        ChatRoomManager.leaveChatRoom(roomID, LeaveChatRoomCallback())
    }
}
