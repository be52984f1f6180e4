package com.zennoren.apk.xcnet.im

/**
 * The event is untyped and nullable, so implementations must null-check and cast it.
 */
interface OnMessageEventListener {

    /**
     * 消息接收事件监听回调。
     * @param event 消息接收事件相关信息。
     */
    fun onMessageEvent(event: Any?)
}
