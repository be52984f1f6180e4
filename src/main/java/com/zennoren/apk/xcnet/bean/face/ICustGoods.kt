/*
 * Goods entry contract with a mutable count, read-only product details and prices, and a checked
 * flag changed through setCheckd.
 */
package com.zennoren.apk.xcnet.bean.face

interface ICustGoods {
    var count: Int
    val goodsId: String
    val goodsAttrId: String
    val goodsAttr: String
    val title: String
    val cover: String
    val price: Double
    val isCheck: Boolean
    fun setCheckd(bool: Boolean)
    val srcid: String
    val intId: Int
}
