/*
 * Holds province, city and county records and derives display text, a level flag and a code from
 * them. Each derived value checks county first, then city, then province, and takes the first one
 * that is not empty.
 */
package com.zennoren.apk.xcnet.widget.address

import android.text.TextUtils

import com.zennoren.apk.xcnet.bean.AddressInfo

/**
 * 说明：地址
 */
class AddressDetails(var province: AddressRecord = AddressRecord(),
                     var city: AddressRecord = AddressRecord(),
                     var county: AddressRecord = AddressRecord()) {

    /**
     * Side effect: a blank county name becomes "其他区", so addressUp returns that afterwards. The
     * result is true only when the name pair and the code pair are both incomplete; for example, a
     * province with name and code but a blank city returns true.
     */
    fun isEmpty(): Boolean {
        if (TextUtils.isEmpty(county.name)) {
            county.name = "其他区"
        }
        return (TextUtils.isEmpty(province.name) || TextUtils.isEmpty(city.name))
                && (TextUtils.isEmpty(province.code) || TextUtils.isEmpty(city.code))
    }

    val addressUp: String get() {
        return when {
            !TextUtils.isEmpty(county.name) -> county.name
            !TextUtils.isEmpty(city.name) -> city.name
            !TextUtils.isEmpty(province.name) -> province.name
            else -> " 区县选择 "
        }
    }

    /**
     * Gives the depth of the most specific coded level, from "1" to "3", or "" when no level has a
     * code.
     */
    val addressFlag: String get() {
        return when {
            !TextUtils.isEmpty(county.code) -> "3"
            !TextUtils.isEmpty(city.code) -> "2"
            !TextUtils.isEmpty(province.code) -> "1"
            else -> ""
        }
    }

    /**
     * Uses the same order as addressFlag, so the flag and this code always describe the same
     * level.
     */
    val adressCode: String get() {
        return when {
            !TextUtils.isEmpty(county.code) -> county.code
            !TextUtils.isEmpty(city.code) -> city.code
            !TextUtils.isEmpty(province.code) -> province.code
            else -> ""
        }
    }

    /**
     * Empty names still leave their spaces; for example, province "A", city "B" and county "" give
     * "A B ".
     */
    fun getAddressDetails(): String = String.format("%s %s %s", province.name, city.name, county.name)
    /**
     * The JvmName keeps this getter from clashing on the JVM with the explicit
     * getAddressDetails().
     */
    val addressDetails: String @JvmName("addressDetails") get() = getAddressDetails()

    override fun toString(): String = getAddressDetails()

    fun toAddressInfo(): AddressInfo {
        return AddressInfo().apply {
            this.city = this@AddressDetails.city.name
            this.province = this@AddressDetails.province.name
            // The county record maps to the district field.
            this.district = this@AddressDetails.county.name
        }
    }

}
