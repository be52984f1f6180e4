package com.zennoren.apk.xcnet.im

/**
 * Both callbacks receive a batch of users rather than a single user.
 */
interface OnChatRoomMemberListener : OnChatRoomListener {

    fun onMemberAddEvent(users: List<JUser>)
    fun onMemberRemoveEvent(users: List<JUser>)

}
