/*
 * Parcelable picture record used as a banner entry; the banner reads its address through
 * getXBannerUrl, which yields pfPath.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zendarel.banner.entity.SimpleBannerInfo
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class SourceInfoPic(var pfId:Int = 0,var userId:String? = "",var pfFilename:String? ="",var pfPath:String? ="",
                    var createTime:Long = 0L,var isDelete:Int = 0,var fileType:Int = 0) :SimpleBannerInfo(),Parcelable{
    /**
     * Goes through toString, so a null pfPath gives an empty string rather than null.
     */
    override fun getXBannerUrl(): Any {
        return toString()
    }

    override fun toString(): String {
        return pfPath ?:""
    }

}
