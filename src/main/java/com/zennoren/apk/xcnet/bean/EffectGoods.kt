/*
 * One goods line of an order: image path, unit price, quantity, attribute.
 */
package com.zennoren.apk.xcnet.bean

class EffectGoods {
    var pf_path: String? = null
    var unit_price: Double = 0.0
    var goods_num: Int = 0
    var goods_name: String? = null
    var attribute: String? = null
}
