/*
 * Parcelable lesson record with ids, names, profit amount, status flags and timestamps; @Parcelize
 * generates the parcel code, so every constructor property travels when passed between Android
 * components.
 */
package com.zennoren.apk.xcnet.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every property has a default, so an empty constructor gives zero numbers and null strings.
 */
@Parcelize
class HehLessonItem(
    var id: Int = 0, //课程Id,
    var goods_id:String?=null, //店铺Id,
    var lesson_name:String?=null, //课程名
    var field_customer_id:String?=null, // 创建者的customer_id,
    var field_profit_money :Double= 0.0, // 课程分润金额,
    var is_catch_show :Int= 0, // 开课的默认值(0/1),
    var end_time:Long =0L,
    var lesson_details:String?=null, // 课程详情,
    var fh_status:Int = 0, //分润状态(在职业务员/离职业务员)(0/1),
    var create_time:Long=0L,
    var last_time:Long = 0L,
    var is_delete :Int = 0,
    var teachers:String?=null,
    var shop_name:String?=null,
    var address:String? = null,
    var lesson_pic_path:String? =null
) : Parcelable
