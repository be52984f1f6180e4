/*
 * Wraps a list of UserRedPacket with total and surplus counts, and data stays null when absent.
 */
package com.zennoren.apk.xcnet.bean

class UserRedPacketX {

    var total: Int = 0
    var surplus: Int = 0
    var data: List<UserRedPacket>? = null

}
