/*
 * Groups nearby goods with a shop; shop uses d_shop and falls back to f_shop.
 */
package com.zennoren.apk.xcnet.bean

class PointStock {
    var d_shop: ShopNearby? = null
    var f_shop: ShopNearby? = null
    var results: List<GoodsNearby>? = null

    val shop: ShopNearby? get() = (d_shop?:f_shop)
}
