/*
 * Holds one shop member's profile, contact details, balance, card items and service notes as a
 * Parcelable, so it can travel in an Intent or Bundle.
 */
package com.zennoren.apk.xcnet.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class MemberRecord (
        var id: Int = 0,
        var shop_id: String? = null,
        var name: String? = null,
        var sex: String? = null,
        var age: Int = 0,
        var birthday: String? = null,
        var phone: String? = null,
        var wechat_id: String? = null,

        /*余额*/
        var balance: Double = 0.0,

        var fit_size: String? = null,
        var preference_style: String? = null,
        var remarks: String? = null,
        var create_time: String? = null,
        var user_id: String? = null,

        var job: String? = null,
        var marriage: String? = null,
        var zodiac: String? = null,
        var constellation: String? = null,

        /*开卡项目*/
        var carditem: String? = null,

        /*剩余次卡*/
        var cardremain: String? = null,

        /*专属手牌*/
        var care_position: String? = null,

        /*爱好*/
        var hobby: String? = null,

        /*注意事项*/
        var service_details: String? = null
): Parcelable
