package com.zennoren.apk.xcnet.im

/**
 * Marker type with no members, shared by the room message and member listeners.
 */
interface OnChatRoomListener
