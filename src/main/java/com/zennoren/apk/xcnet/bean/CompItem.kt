/*
 * Carries one layout component's ids, title, link and picture path, passed between Android
 * components through the Parcelable code that @Parcelize generates.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class CompItem(
    var ditemId: Int = 0,// 组件ID
    var enityId: Int = 0,// 版面ID
    var serId: Int = 0,// 任务ID
    var srcType: Int = 0,// 模板类型
    var picId: Int = 0,// 素材ID
    var linkUrl: String? = "",// 跳转链接
    var ditemTitle: String? = "",// 组件标题
    var picPath: String? = ""// 图片路径
) : Parcelable
