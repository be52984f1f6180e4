/*
 * Holds a user ID and a nickname, both starting as empty strings.
 */
package com.zennoren.apk.xcnet.bean

class RegisterTeamCode {
    var userId: String? = ""
    var nickName: String? = ""
}
