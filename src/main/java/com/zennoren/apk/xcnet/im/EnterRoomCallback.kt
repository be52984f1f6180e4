package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.ChatRoomManager
import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback

class EnterRoomCallback(private val callback: ((Conversation?) -> Unit)?, private val roomID: Long): RequestCallback<Conversation>(){

    override fun gotResult(code: Int, msg: String?, data: Conversation?) {
        when(code){
            0 -> {
                // When data is missing, a conversation created locally for roomID is passed
                // instead.
                callback?.invoke(data ?: Conversation.createChatRoomConversation(roomID))
            }
            // For 851003 the room is left and entered again once. The retry never leaves a second
            // time.
            851003 ->{
                ChatRoomManager.leaveChatRoom(roomID, object : BasicCallback() {
                    override fun gotResult(code: Int, desc: String) {
                        when(code){
                            0 -> {
                                ChatRoomManager.enterChatRoom(roomID, object : RequestCallback<Conversation>() {
                                    override fun gotResult(code: Int, desc: String, data: Conversation?) {
                                        when(code){
                                            0 -> {
                                                callback?.invoke(data ?: Conversation.createChatRoomConversation(roomID))
                                            }
                                            else ->{
                                                callback?.invoke(null)
                                            }
                                        }
                                    }
                                })
                            }
                            // If leaving returns 852004, the caller still gets a fresh
                            // conversation for the room.
                            852004 ->{
                                callback?.invoke(Conversation.createChatRoomConversation(roomID))
                            }
                            else ->{
                                callback?.invoke(null)
                            }
                        }
                    }
                })
            }
            else ->{
                // Other codes hand back null.
                callback?.invoke(null)
            }
        }
    }
}
