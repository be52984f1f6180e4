// Stand-in for the chat UI kit's message model (com.zendarel.message): what a message list shows.
package com.zendarel.message.commons.models

interface IMessage : MessageData {
    val time: Long
    val msgId: String
    val messageStatus: MessageStatus
    val duration: Long

    enum class MessageStatus { CREATED, SEND_GOING, SEND_SUCCEED, SEND_FAILED, SEND_DRAFT, RECEIVE_GOING, RECEIVE_SUCCEED, RECEIVE_FAILED }

    enum class MessageType {
        SEND_TEXT, RECEIVE_TEXT, SEND_IMAGE, RECEIVE_IMAGE, SEND_VOICE, RECEIVE_VOICE, SEND_VIDEO, RECEIVE_VIDEO,
        SEND_FILE, RECEIVE_FILE, SEND_LOCATION, RECEIVE_LOCATION, SEND_ID_CARD, RECEIVE_ID_CARD, SEND_NEWS, RECEIVE_NEWS,
        SEND_GOODS, RECEIVE_GOODS, SEND_ORDER, RECEIVE_ORDER, SEND_RECALL, RECEIVE_RECALL, EVENT, NOTIFICATION
    }
}
