/*
 * Plain mutable holder for one area entry: id, parent code, type, code and name.
 */
package com.zennoren.apk.xcnet.bean

class AreaInfo {

    var id: Int = 0
    var parent_code: Int = 0
    var type: Int = 0
    var code: String? = ""
    var name: String? = ""

}
