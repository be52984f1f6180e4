package com.zennoren.apk.xcnet.bean

/** Sending a login code also tells whether an account input is needed: true shows it. */
class CheckCodeState {
    var state: Boolean = false
}
