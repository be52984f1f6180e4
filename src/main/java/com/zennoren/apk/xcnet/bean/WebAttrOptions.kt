/*
 * Parcelable option record for a template attribute. @Parcelize generates the parcel code, so the
 * lint warning about a missing CREATOR is suppressed.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class WebAttrOptions(
    var wo_id:Int = 0,
    var wtpl_id: Int= 0,
    var attr_code: String? =null,
    var option_code: String? = null,
    var option_name: String? = null,
    var option_frontcode: String? =null,
    var ser_id: Int = 0,
    var is_delete: String? = null,
    var is_selected: Boolean = false
) : Parcelable
