/*
 * Carries a WeChat user-info response: identity, profile, location and avatar fields, with
 * privilege left null until it is set.
 */
package com.zennoren.apk.xcnet.bean

/**
 * des:user_info
 */
class WXOUserInfo {
    var openid: String? = ""
    var nickname: String? = ""
    var sex = 0
    var province: String? = ""
    var city: String? = ""
    var country: String? = ""
    var headimgurl: String? = ""
    var unionid: String? = ""
    var privilege: List<String>? = null
}
