/*
 * Holds one parcelable customer return-visit record and maps it onto the ITrackNursing getters,
 * turning null text into empty strings.
 */
package com.zennoren.apk.xcnet.bean

import android.os.Parcelable

import com.zennoren.apk.xcnet.bean.face.ITrackNursing

import kotlinx.android.parcel.Parcelize

@Parcelize //客户回访
class CustomerTrace(
    var id: Int = 0,
    var cust_id: Int= 0,
    var user_id: String? = null,
    var trace_date: String? = null,
    var teacher: String? = null,
    var reason: String? = null,
    var reflect: String? = null,
    var create_time: Long = 0,
    var last_time: Long = 0
) : ITrackNursing, Parcelable {

    override fun getSid(): String = id.toString()

    override fun getDate(): String = trace_date ?: ""

    /**
     * Content comes from reason and remark from teacher; reflect is not read by any getter here.
     */
    override fun getContent(): String = reason ?: ""

    override fun getRemark(): String = teacher ?: ""

    override fun getMethod(): String = "kpDeleteCustomerTrace"


}
