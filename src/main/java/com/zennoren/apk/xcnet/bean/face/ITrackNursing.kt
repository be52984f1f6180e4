package com.zennoren.apk.xcnet.bean.face

import android.os.Parcelable

/**
 * All fields, date included, are plain non-null strings.
 */
interface ITrackNursing : Parcelable {
    /**
     * 护理内容
     */
    val content: String

    /**
     * 护理方式
     */
    val method: String

    /**
     * 备注
     */
    val remark: String

    /**
     * 跟踪日期
     */
    val date: String

    /**
     * 跟踪人
     */
    val sid: String
}
