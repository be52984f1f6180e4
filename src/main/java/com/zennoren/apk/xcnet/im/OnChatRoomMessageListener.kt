package com.zennoren.apk.xcnet.im

interface OnChatRoomMessageListener : OnChatRoomListener {

    /**
     * Messages arrive as a batch, with action passed as an integer code.
     */
    fun onRoomMessageEvent(messages: List<JMessage>, action: Int)

}
