/*
 * Holds one card offer as mutable fields with null or zero defaults, plus its CardGoodsItem
 * entries in goodsList.
 */
package com.zennoren.apk.xcnet.bean

class CardGoods {
    var shopId: String? = null
    var wtId: Int = 0
    var wtName: String? = null
    var wtDesc: String? = null
    var wtGenerallevel: Int = 0
    var wtAmount: Double = 0.toDouble()
    var wtTimelimit: Int = 0
    var wtTimeunit: String? = null
    var wtTimeunitName: String? = null
    var wtTrieslimit: Int = 0
    var isVouchers: Int = 0
    var wtStatus: Int = 0
    var vunitId: Int = 0
    var createTime: String? = null
    /**
     * Stays null until assigned, which is distinct from an empty list.
     */
    var goodsList: List<CardGoodsItem>? = null
}
