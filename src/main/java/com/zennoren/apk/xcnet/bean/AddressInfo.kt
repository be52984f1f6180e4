/*
 * Parcelable address record. Every property has a default, so an empty instance can be created.
 * The two toString forms build display text from the region parts.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 描述: 说明:地址
 */
@SuppressLint("ParcelCreator")
@Parcelize
class AddressInfo(
        var id: Int = -1,
        var customer_id: String? = "",
        var c_name: String? = "",
        var phone: String? = "",
        var province: String? = "",
        var city: String? = "",
        var district: String? = "",
        var address_detail: String? = "",
        var is_default_addr: Int = 0,
        var create_time: String? = "",
        var last_time: String? = "",
        var is_delete: Int = 0,
        var userId: String? = ""
) : Parcelable {

    companion object {
        val DEFAULT = 1
        val NON = 0
    }

    /**
     * Any nonzero i leaves out address_detail, so toString(1) gives "province  city  district",
     * while 0 gives the full form. A null part prints as "null".
     */
    fun toString(i: Int): String {
        return if (i == 0) {
            toString()
        } else {
            "$province  $city  $district"
        }
    }

    override fun toString(): String {
        return "$province  $city  $district  $address_detail"
    }
}
