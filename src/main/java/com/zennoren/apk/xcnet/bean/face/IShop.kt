package com.zennoren.apk.xcnet.bean.face

import android.os.Parcelable

/**
 * Only isShopDelete has a default (false); every other member must be implemented.
 */
interface IShop : ISelect, Parcelable {
    val shopCover: String

    val shopId: String

    val shopAd: String

    val shopHome: String

    val shopWebId: String

    val shopTitle: String

    val shopAddress: String

    /**
     * 是否有红包
     */
    val isRedPack: Boolean
    /**
     * 是否显示积分
     */
    val isScoreShow: Boolean
    /**
     * 距离
     */
    val shopKM: String
    /**
     * 是否会被删除
     */
    val isShopDelete:Boolean
        get() = false

    val shopPhone: String


    fun toWebURL(): String
    val uid: String
    val shopAdColor: Int
}
