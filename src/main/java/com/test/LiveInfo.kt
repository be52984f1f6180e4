/*
 * A parcelable data holder for one live room that also supplies share content. The cover and title
 * come straight from its fields, the share details are always empty, and the share URL is built
 * from id alone.
 */
package com.test

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennoren.apk.xcnet.share.IShareParam
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class
LiveInfo(
        val cover: String = "",
        val display_name: String = "",
        val head: String = "",
        val id: Long = 0,
        val is_discount: Int = 0,
        val is_vip: Int = 0,
        val location: String = "",
        val money: Float = 0F,
        val room_id: Long = 0,
        val like_count: Int = 1,
        val attach_people: Int = 0,
        val title: String = "",
        val web_id: Int = 0,
        var urls: LiveUrl? = null
) : Parcelable, IShareParam {
    override fun getShareCover(): String? {
        return cover
    }

    override fun getShareTitle(): String? {
        return title
    }

    override fun getShareDetails(): String? {
        return ""
    }

    override fun getShareUrl(): String? {
        return "https://share.example/mobile2/#/liveRooms?id=$id"
    }
}
