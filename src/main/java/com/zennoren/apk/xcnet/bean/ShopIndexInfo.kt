/*
 * Holds a shop's summary data: balance, pending order counts, identity and type flags. The
 * food-shop and hairdressing checks combine a stored flag with the numeric type id, so either one
 * can make them true.
 */
package com.zennoren.apk.xcnet.bean

class ShopIndexInfo {

    var account: String? = null

    /**
     * 余额
     */
    var money: Double = 0.0

    /**
     * 待支付
     */
    var waitPay: Int = 0

    /**
     * 待发货
     */
    var waitSend: Int = 0

    /**
     * 待收货
     */
    var waitReceiving: Int = 0

    /**
     * 服务类型
     */
    var shopTypeId: Int = 0

    var logoPicPath: String? = null

    /**
     * 是否是工厂
     */
    var isFactory: Boolean = false

    /**
     * 是否是配送店铺
     */
    var isDistribution: Boolean = false

    var shopId: String? = null

    /**
     * 1代表直播
     */
    var is_live: Int = 0

    /**
     * 是否是合作伙伴
     */
    var isPartner: Boolean = false

    private var isFoodShop: Boolean = false
    fun setFoodShop(isFoodShop: Boolean) {
        this.isFoodShop = isFoodShop
    }

    /**
     * Type id 2 forces true whatever was stored; otherwise the value from setFoodShop is returned,
     * which is false until set.
     */
    fun isFoodShop() = if (shopTypeId == 2) {
        true
    } else {
        this.isFoodShop
    }

    /**
     * 是否是理发店
     */
    private var isHairdressing: Boolean = false
    fun setHairdressing(isHairdressing: Boolean) {
        this.isHairdressing = isHairdressing
    }

    /**
     * Same rule as isFoodShop, with type id 4 forcing true.
     */
    fun isHairdressing() = if (shopTypeId == 4) {
        true
    } else {
        isHairdressing
    }
}
