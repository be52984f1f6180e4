package com.zennoren.apk.xcnet.bean

/** One change of a member's balance; create_time is "yyyy-MM-dd HH:mm:ss". */
class MemberBalance {
    var create_time: String? = null
    var amount: Double = 0.0
}
