package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * @Description 直播通告详情
 */
@SuppressLint("ParcelCreator")
@Parcelize
class LiveNotice (
        /*主播*/
        var anchor: String? = null,
        var content: String? = null,
        var cover: String? = null,
        var display_name: String? = null,
        var endTime: Long = 0,
        var end_time: String? = null,
        var id: Int = 0,
        var location: String? = null,
        var startTime: Long = 0,
        var start_time: String? = null,
        var title: String? = null,
        var user_id: String? = null
): Parcelable
