/*
 * Holds a list of red packet amounts and an error message.
 */
package com.zennoren.apk.xcnet.bean

class RedPacket {
    var redMoneyList: List<Double>? = null
    var errorMsg: String? = ""
}
