/*
 * Parcelable record for one live-room list entry, shown by the grid adapter; its id opens the
 * watch screen.
 */
package com.test

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Every field defaults to zero or empty.
 */
@SuppressLint("ParcelCreator")
@Parcelize
class LiveList(
        val bandwidth: Float = 0f,
        //宣传封面
        val cover: String = "",
        val display_name: String = "",        //主播名称
        //直播间头图
        val head: String = "",
        val id: Long = 0,  //直播ID
        val is_discount: Int = 0,
        val is_vip: Int = 0,
        val location: String = "",
        val money: Float = 0f,
        val online: Int = 0,
        val title: String = "",
) : Parcelable
