/*
 * Only logs the result code and message of leaving a chat room.
 */
package com.zennoren.apk.xcnet.im

import cn.jpush.im.api.BasicCallback
import com.zendarel.kotlin.util.LogUtil

class LeaveChatRoomCallback : BasicCallback() {

    override fun gotResult(code: Int, msg: String?) {
        LogUtil.e("LeaveChatRoomCallback", "离开聊天室 -> $code, $msg")
    }
}
