package com.zennoren.apk.xcnet.bean.face

import android.os.Parcelable

/**
 * Parcelable, so implementers can be passed between Android components intact.
 */
interface INews : Parcelable {

    val newsHtml: String
    val newsCover: String
    val newsTitle: String
    val newsContent: String
    val newsTime: String
    val newsSrcId: Int
    val newsView: Int
}
