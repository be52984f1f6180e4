/*
 * Creates a new customer trace or edits an existing one. The choice depends on whether the intent
 * carries a CustomerTrace under "value". That choice sets the title, the prefilled fields, the
 * method name and whether the request is keyed by "cust_id" or by the record's "id". Submitting
 * requires a date and sends the trimmed text of the reason, teacher and reflection fields.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.CustomerTrace
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.getTextTrim
import kotlinx.android.synthetic.main.activity_add_track.*

class AddTrackActivity : BaseTitleActivity() {

    // Empty string when the extra is missing, so an add request can carry an empty cust_id.
    private val mId: String by lazy { intent.getStringExtra("cust_id") ?: "" }

    // Lazily read once; null selects add mode everywhere below.
    private val mData: CustomerTrace? by lazy { intent.getParcelableExtra<CustomerTrace>("value") }

    override fun getActivityTitle(intent: Intent?): String {
        if (mData == null) return getString(R.string.add_track)
        else return getString(R.string.edit_track)
    }

    override fun getLayout(): Int = R.layout.activity_add_track

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // In edit mode the stored reason, date, teacher and reflection are copied into the form.
        mData?.let {
            tv_reason.text = it.reason
            tv_time.text = it.trace_date
            ed_teacher.setText(it.teacher)
            ed_back.setText(it.reflect)
        }
    }

    fun onClick(v: View) {
        // Returns without a request when checkEmpty reports the date empty; the other fields may
        // be blank.
        if (tv_time.checkEmpty("请选择日期")) return
        val time = tv_time.getTextTrim()
        val reason = tv_reason.getTextTrim()
        val teacher = ed_teacher.getTextTrim()
        val back = ed_back.getTextTrim()

        // Decided by the same null check as the parameter set, so method and keys always match.
        val method = if (mData == null) "kpAddCustomerTrace" else "kpEditCustomerTrace"

        val params: MutableMap<String, String?>

        if (mData == null) {
            params = tokenMap(
                    "trace_date" to time,
                    "teacher" to teacher,
                    "reason" to reason,
                    "reflect" to back,
                    "cust_id" to mId
            )
        } else {
            // Same keys as add mode, except the record's id replaces cust_id.
            params = tokenMap(
                    "trace_date" to time,
                    "teacher" to teacher,
                    "reason" to reason,
                    "reflect" to back,
                    "id" to mData?.id
            )
        }

        // The empty lambda means nothing extra runs after success beyond SubmitCallback's own
        // handling.
        val callback = SubmitCallback(this) {}

        mHttpUtil.execute(HttpItem(method, params), callback)
    }

}
