/*
 * Mutable holder for token validity, shop and user ids, and home page.
 */
package com.zennoren.apk.xcnet.bean

class InitHomePage {
    var tokenIsValid = false
    var shop_id: String? = ""
    var user_id: String? = ""
    var shop_name: String? = ""
    var homePage: String? = ""
}
