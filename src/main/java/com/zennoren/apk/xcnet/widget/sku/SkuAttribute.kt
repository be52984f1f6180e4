package com.zennoren.apk.xcnet.widget.sku

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 商品属性
 */
@Parcelize
class SkuAttribute(
    var key: String? = null,
    var value: String? = null,
    var pid: Int = 0,
    var from: Int = 0,
    var tag: Parcelable? = null
) : Parcelable
