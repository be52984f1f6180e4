/*
 * A favourited shop: it extends ShopNearby with a delete flag and adds labels to the address and
 * phone text.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

@Parcelize
@SuppressLint("ParcelCreator")
class ShopCollect : ShopNearby() {
    //是否被删除 1删除
    var is_delete: Int = 0

    /**
     * Only an is_delete of 1 counts as deleted; 0 or any other value does not.
     */
    override fun isShopDelete(): Boolean = is_delete == 1

    override fun getShopAddress(): String = String.format("地址：%s", super.getShopAddress())

    override fun getShopPhone(): String = String.format("电话：%s", super.getShopPhone())


}
