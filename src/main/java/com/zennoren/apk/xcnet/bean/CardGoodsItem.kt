/*
 * Describes one goods entry that is also a GoodsNearby and can travel in a Parcel; Parcelize
 * writes and reads only the primary-constructor properties, not any state declared in GoodsNearby.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import kotlinx.android.parcel.Parcelize

/**
 * The Parcelize plugin generates the CREATOR, so the lint check for a missing one is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
class CardGoodsItem(var shop_id: String? = null
					  , var goods_model: Int = 0
					  , var sort_no: Int = 0
					  , var onSale_time: String? = null
					  , var is_onSale: Int = 0
					  , var goods_details: String? = null
					  , var limit_nums: Int = 0
					  , var key_word: String? = null
					  , var goods_type_id: Int = 0
					  , var goods_version: Int = 0
					  , var create_time: String? = null
					  , var last_time: String? = null
					  , var source_goods_id: String? = null
					  , var goods_units: String? = null
					  , var is_catch_show: Int = 0
					  , var is_delete: Int = 0//是否删除
					  , var userId: String? = null
					  , var pic_id: Int = 0
					  , var shop_in_class_id: Int = 0  //店内分类
) : GoodsNearby()
