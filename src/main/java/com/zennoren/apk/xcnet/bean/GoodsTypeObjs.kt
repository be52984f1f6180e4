/*
 * Wrapper whose parnetId and thisObj are read by GoodsTypeChilds to determine level.
 */
package com.zennoren.apk.xcnet.bean

class GoodsTypeObjs {

    var id: Int = 0
    var depth: Int = 0
    var parnet_id: Int = 0
    var parnetId: Int = 0
    var thisObj: GoodsTypeObj? = null
}
