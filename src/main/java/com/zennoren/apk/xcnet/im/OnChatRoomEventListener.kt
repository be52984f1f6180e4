package com.zennoren.apk.xcnet.im

/**
 * Combines the room message and member callbacks into one listener type.
 */
interface OnChatRoomEventListener : OnChatRoomMessageListener, OnChatRoomMemberListener
