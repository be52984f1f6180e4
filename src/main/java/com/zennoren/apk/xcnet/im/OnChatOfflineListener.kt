package com.zennoren.apk.xcnet.im

/**
 * Notified with the chat offline status as an integer code.
 */
interface OnChatOfflineListener {

    fun onChatOfflineChange(status: Int)

}
