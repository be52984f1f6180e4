package com.zennoren.apk.xcnet.im

interface OnUnReadEventListener {

    /**
     * Receives the unread count as a plain integer.
     */
    fun onUnReadEvent(count: Int)

}
