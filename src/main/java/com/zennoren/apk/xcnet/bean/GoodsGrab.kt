/*
 * Holds one goods entry's prices, profit, model and shop fields, plus a labelled shop-name string.
 */
package com.zennoren.apk.xcnet.bean

open class GoodsGrab {

    var market_price: Double = 0.toDouble()
    var goods_price: Double = 0.toDouble()
    var score_price: Int = 0

    var agent_profit: Int = 0
    var goods_id: String? = null
    var goods_name: String? = null
    var goods_image: String? = null
    var shop_name: String? = null
    var goods_model: Int = 0
    var goods_model_name: String? = null

    /**
     * Puts shop_name into a fixed label, and a null value is printed as the text null.
     */
    fun formatShopName(): String {
        return String.format("所属商家：%s", shop_name)
    }
}
