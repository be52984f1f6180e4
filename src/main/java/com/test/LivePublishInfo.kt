/*
 * Parcelable settings for a live broadcast that also supply the share card. toMap turns them into
 * string request parameters and stores the title it is given, so getShareTitle reflects the last
 * toMap call.
 */
package com.test

import android.os.Parcelable

import com.zennoren.apk.xcnet.share.IShareParam

import kotlinx.android.parcel.Parcelize

@Parcelize
class LivePublishInfo(
        var file: String = "",
        var lbs: String = "", //坐标
        var preview: Int = 0,
        var discount: Int = 0,
        var pay: Int = 0,
        var record: Int = 0,
        var money: Float = 0f,
        var title: String = "",
        var parent_live_user: String? = null,
        var live_id: Long = 0, //分享需要用到直播ID来拼接地址
        var attach_people: Int = 0,
        var class_id: Long? = null
) : Parcelable, IShareParam {

    fun toMap(title: String): Map<String, String> {
        this.title = title
        val map = mutableMapOf(
                "location" to this.lbs,
                "title" to title,
                "money" to money.toString(),
                "is_vip" to pay.toString(),
                "is_discount" to discount.toString(),
                "preview" to preview.toString(),
                "is_record" to record.toString(),
                "attach_people" to attach_people.toString()
        )
        // Optional keys appear only when non-null.
        parent_live_user?.apply { map["parent_live_user"] = this }
        class_id?.apply { map["class_id"] = this.toString() }
        return map
    }

    override fun getShareCover(): String? {
        return file
    }

    override fun getShareTitle(): String? {
        return this.title
    }

    override fun getShareDetails(): String? {
        return "快来围观我的直播间吧!!!"
    }

    /**
     * The share link ends with live_id, so it carries id=0 until live_id is set.
     */
    override fun getShareUrl(): String? {
        return "https://web.live-share.example/mobile2/#/liveRooms?id=$live_id"
    }
}
