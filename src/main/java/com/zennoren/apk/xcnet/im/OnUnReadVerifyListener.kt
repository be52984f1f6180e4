package com.zennoren.apk.xcnet.im

interface OnUnReadVerifyListener {

    /**
     * Receives the number of unread verification entries.
     */
    fun onUnReadVerify(count: Int)

}
