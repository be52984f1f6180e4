package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.api.BasicCallback

class EnterChatRoomListener(private val callback: ((Conversation?) -> Unit)?):(Conversation?) -> Unit{

    override fun invoke(conversation: Conversation?) {
        if(conversation!=null){
            // Entry is announced with a custom event message. The callback waits for the send to
            // finish, whatever its code.
            val sendCustomMessage: Message = conversation.createSendCustomMessage(mapOf("type" to "event", "event" to "enter"))
            sendCustomMessage.setOnSendCompleteCallback(object : BasicCallback() {
                override fun gotResult(code: Int, desc: String?) {
                    callback?.invoke(conversation)
                }
            })
            JMessageClient.sendMessage(sendCustomMessage)
        }else{
            // With no conversation, nothing is announced and callers receive null directly.
            callback?.invoke(null)
        }
    }
}
