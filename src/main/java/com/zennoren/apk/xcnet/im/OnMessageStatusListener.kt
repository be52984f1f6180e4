package com.zennoren.apk.xcnet.im

import com.zendarel.message.commons.models.IMessage

interface OnMessageStatusListener {

    /**
     * Passes the new status together with the message it applies to.
     */
    fun onStatusChange(status: IMessage.MessageStatus, msg: JMessage)

}
