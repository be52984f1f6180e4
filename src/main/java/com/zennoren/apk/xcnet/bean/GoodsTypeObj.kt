/*
 * Plain category record holding id, name and parent fields for one category.
 */
package com.zennoren.apk.xcnet.bean

class GoodsTypeObj {

    var id: Int = 0
    var ids: String? = null
    var parent_id: Int = 0
    var name: String? = ""
}
