/*
 * Mutable holder of four nullable strings, all starting as null.
 */
package com.zennoren.apk.xcnet.bean

class ThirdMenu {
    var authName:String? = null
    var authLogoName:String? = null
    var authTag:String? = null
    var authUrl:String? = null

}
