/*
 * Carries the fields of a WeChat OAuth access-token response; strings default to empty and
 * expires_in to zero.
 */
package com.zennoren.apk.xcnet.bean

/**
 * des:access_token模型
 */
class WXOAuth {
    var access_token: String? = ""
    var expires_in = 0
    var refresh_token: String? = ""
    var openid: String? = ""
    var scope: String? = ""

    /*用户统一标识。针对一个微信开放平台账号下的应用，同一用户的unionid是唯一的*/
    var unionid: String? = ""
}
