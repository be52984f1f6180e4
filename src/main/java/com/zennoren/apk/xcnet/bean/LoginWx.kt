/*
 * Holds login credentials, each field nullable and null until set.
 */
package com.zennoren.apk.xcnet.bean

class LoginWx {
    var user_id: String? = null
    var userId: String? = null
    var user_pwd: String? = null
    var userPwd: String? = null

}
