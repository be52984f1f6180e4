/*
 * Tree node: list holds nested LiveClass children, and toString returns name.
 */
package com.zennoren.apk.xcnet.bean

class LiveClass {
    var id: Long = 0
    var name: String = ""
    var list: MutableList<LiveClass>? = null
    override fun toString(): String {
        return name
    }
}
