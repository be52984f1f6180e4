/*
 * Carries a shop's settings as mutable fields and derives display values from them. Several
 * settings exist in both snake_case and camelCase form, and the derived getters read only the
 * camelCase ones. The address getters and getAddress_2 read province, city and district, which
 * hold region codes.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.widget.address.AddressDetails
import com.zendarel.kotlin.util.ValidatorUtil

/**
 * 店铺
 */
class ShopSetting {
    var redcard_limit = 0.0
    var redcard_rate = 0
    var rate = 0 //付款比例
    var group_dividens = 0
    var platform_profit = 0
    var goods_opentopersonal = 0
    var expense_payment = 0
    var expense_status: String? = null
    var expense_red_activity = 0
    var shopTypeId = 0 //店铺类型id
    var expenseRedActivity = 0
    var redcardLimit = 0
    var redcardRate = 0
    var keyWords: String? = ""
    var address: String? = ""
    var city: String? = "" //市 编号
    var longitude: String? = null
    var shopTypeName: String? = null //店铺类型名称
    var apple_code: String? = null
    var appName: String? = ""  //应用名称
    var latitude: String? = null
    var shopPostType: String? = "" // 店铺职位类型
    var shopName: String? = ""
    var shopModelName: String? = null
    var introduce: String? = null
    var logoPicPath: String? = "" //商店头像
    var province: String? = "" // 省 编号
    var phone: String? = ""
    /**
     * Joins the three codes with single spaces, and String.format writes a null part as the text
     * null.
     */
    val addressShort: String
        get() = String.format("%s %s %s", province, city, district)

    /**
     * True only when all three codes are numeric, with a null code checked as an empty string.
     */
    val isAddressCode: Boolean
        get() = ValidatorUtil.isNumber(province ?: "") && ValidatorUtil.isNumber(city ?: "") && ValidatorUtil.isNumber(district ?: "")
    var district: String? = "" // 县 编号

    /**
     * Integer division truncates before the conversion, so redcardRate 250 gives "2", and rates
     * below does the same with rate.
     */
    val redCardRate: String
        get() = (redcardRate / 100).toString()

    val rates: String
        get() = (rate / 100).toString()

    val isRedActivity: Boolean
        get() = expenseRedActivity == 1

    fun getAddress_2(): AddressDetails {
        val ad = AddressDetails()
        ad.province.code = province ?: ""
        ad.city.code = city ?: ""
        ad.county.code = district ?: ""
        return ad
    }

}
