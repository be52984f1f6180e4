package com.zennoren.apk.xcnet.bean.face

import android.os.Parcelable

/**
 * Defaults below (empty strings, false, stock 1, distance -1.0) apply unless an implementer
 * overrides them.
 */
interface IGoods : ISelect, Parcelable {
    /**
     * 缩略图
     */
    val goodsCover: String

    /**
     * 标题
     */
    val goodsTitle: String

    /**
     * 价格
     */
    val goodsPrice: String

    /**
     * 市场价
     */
    val goodsMenPrice: String
        get() = ""

    /**
     * 返多少分销比
     */
    val distribute: String
        get() = ""

    /**
     * 产品属性
     */
    val goodsAttr: String
        get() = ""

    /**
     * 是否有红包
     */
    val isHot: Boolean

    fun formatRedPackRate(): String

    /**
     * 是否需要电子卡
     */
    val isCapture: Boolean

    /**
     * 是否有赠品
     */
    val isFree: Boolean

    val srcid: Int
    val goodsSales: String
    val redPackRate: Int
    val goodsIds: String
    val goodsInventory: String

    /**
     * Defaults to false; isGoodsDelete below is the separate purchase-restriction flag.
     */
    val isShopDelete: Boolean
        get() = false

    /**
     * 商品是否被限制购买
     */
    val isGoodsDelete: Boolean
        get() = false

    /**
     * 获取商品或者套餐的数量
     */
    var newStock: Int
        get() = 1
        set(stock) {

        }
    /**
     * 距离
     */
    val goodsDistance: Double
        get() = -1.0
}
