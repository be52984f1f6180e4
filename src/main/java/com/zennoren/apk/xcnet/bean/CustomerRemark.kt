/*
 * Holds one parcelable customer follow-up remark and maps it onto the ITrackNursing getters,
 * turning null text into empty strings.
 */
package com.zennoren.apk.xcnet.bean

import android.os.Parcelable

import com.zennoren.apk.xcnet.bean.face.ITrackNursing

import kotlinx.android.parcel.Parcelize

@Parcelize //跟踪客户/回访
class CustomerRemark(
    var id: Int = 0,
    var cust_id: Int = 0,
    var user_id: String? = null,
    var remark_date: String? = null,
    var remark_content: String? = null,
    var keynode: String? = null,
    var remarker: String? = null,
    var create_time: Long = 0,
    var last_time: Long = 0)
    : ITrackNursing, Parcelable {
    override fun getSid(): String = id.toString()

    override fun getDate(): String = remark_date ?: ""

    /**
     * Content comes from keynode; remark_content is not read by any getter here.
     */
    override fun getContent(): String = keynode ?: ""

    override fun getRemark(): String = remarker ?: ""
    /**
     * Fixed name that differs per implementing class.
     */
    override fun getMethod(): String = "kpDeleteCustomerRemark"
}
