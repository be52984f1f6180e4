package com.zennoren.apk.xcnet.im

interface OnChatRoomEvent2Listener : OnChatRoomEventListener {

    /**
     * Adds a room-deleted callback on top of the message and member callbacks.
     */
    fun onRoomDeleteEvent()

}
