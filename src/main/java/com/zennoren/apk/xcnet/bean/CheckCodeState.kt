package com.zennoren.apk.xcnet.bean

/** Sending a login code also tells whether the phone has a single account: true hides the account input. */
class CheckCodeState {
    var state: Boolean = false
}
