package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A shop that distributes a goods item: its name, address, logo, distance (km) and stock.
 */
@SuppressLint("ParcelCreator")
@Parcelize
class Distributions(
    var shopId: String? = null,
    var shopName: String? = null,
    var address: String? = null,
    var logoPicpath: String? = null,
    var distance: Double = 0.0,
    var stock: Int = 0
) : Parcelable {
    val stockString: String
        get() = "库存: $stock"
}
