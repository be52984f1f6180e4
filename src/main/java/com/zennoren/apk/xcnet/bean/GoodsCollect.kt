/*
 * Favorited goods record that extends GoodsNearby and answers its status checks from the flags
 * declared here.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@SuppressLint("ParcelCreator")
@Parcelize
class GoodsCollect(
        var is_onSale: Int = 0,                           //商品是否上架
        var source_goods_id: String? = "",       //如果是捕获到的商品 记录源商品id
        var goods_is_delete: Int = 0,                  //所属商品是否下架
        var shop_is_delete : Int = 0                   //所属商铺是否下架
) : GoodsNearby(),Parcelable {

        //source_goods_id如果有商品源id 就是捕获到的本地商品
        override fun isCapture() = source_goods_id != "-1"
        /**
         * Only the exact value 1 means deleted; 0 or any other value reads as not deleted.
         */
        override fun isShopDelete(): Boolean  = shop_is_delete==1
        override fun isGoodsDelete(): Boolean  = goods_is_delete== 1
}
