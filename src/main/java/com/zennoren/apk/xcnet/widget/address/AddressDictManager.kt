package com.zennoren.apk.xcnet.widget.address

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zennoren.apk.xcnet.bean.AreaInfo

/**
 * The region dictionary (provinces type 1, cities type 2, districts type 3), read once from
 * assets/address/area.json, a list of AreaInfo.
 */
class AddressDictManager private constructor(context: Context) {

    private val mRecords: List<AddressRecord> = context.assets.open(FILE).reader().use { reader ->
        Gson().fromJson<List<AreaInfo>>(reader, object : TypeToken<List<AreaInfo>>() {}.type).map { AddressRecord(it) }
    }

    /** The provinces for an empty parent code, otherwise the regions directly under it. */
    fun children(parentCode: String?): List<AddressRecord> =
        if (parentCode.isNullOrEmpty()) mRecords.filter { it.type == 1 } else mRecords.filter { it.parent_code == parentCode }

    fun find(code: String?): AddressRecord? = mRecords.firstOrNull { it.code == code }

    /** Fills in the names of the address's codes and hands over its text, e.g. "广东省 广州市 天河区". */
    fun code2Address(address: AddressDetails?, callback: (String) -> Unit) {
        address ?: return
        find(address.province.code)?.let { address.province = it }
        find(address.city.code)?.let { address.city = it }
        find(address.county.code)?.let { address.county = it }
        callback(address.getAddressDetails().trim())
    }

    companion object {
        private const val FILE = "address/area.json"
        private var INSTANCE: AddressDictManager? = null

        @Synchronized
        fun get(context: Context): AddressDictManager = INSTANCE ?: AddressDictManager(context.applicationContext).also { INSTANCE = it }
    }
}
