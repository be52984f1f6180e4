package com.zennoren.apk.xcnet.bean

/** One red packet card of UserRedPacketX.data. */
class UserRedPacket {
    var code: String? = null
}
