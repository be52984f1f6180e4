/*
 * Creates a new customer remark or edits an existing one. The choice depends on whether the intent
 * carries a CustomerRemark under "value". That choice sets the title, whether the fields are
 * prefilled, the method name and the parameter keys. New remarks are tied to the "cust_id" extra,
 * and edits are keyed by the record's id. Submitting requires a date and sends trimmed field text.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.CustomerRemark
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.getTextTrim
import kotlinx.android.synthetic.main.activity_add_nursing.*

class AddNursingActivity : BaseTitleActivity() {

    // Falls back to an empty string when the extra is missing, so an add request can be sent with
    // an empty cust_id.
    private val mId: String by lazy { intent.getStringExtra("cust_id") ?: "" }

    // Read lazily on first access; null means add mode.
    private val mData: CustomerRemark? by lazy { intent.getParcelableExtra<CustomerRemark>("value") }

    override fun getActivityTitle(intent: Intent?): String {
        if (mData == null) return getString(R.string.add_nursing)
        else return getString(R.string.edit_nursing)
    }

    override fun getLayout(): Int = R.layout.activity_add_nursing

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // Fields are prefilled only in edit mode; in add mode they start empty.
        mData?.let {
            tv_time.text = it.remark_date
            ed_content.setText(it.remark_content)
            ed_keynote.setText(it.keynode)
            ed_man.setText(it.remarker)
        }
    }

    fun onClick(v: View) {
        // Stops before any request when checkEmpty reports the date as empty. The other fields may
        // be blank.
        if (tv_time.checkEmpty("请选择日期")) return
        val time = tv_time.getTextTrim()
        val content = ed_content.getTextTrim()
        val keynote = ed_keynote.getTextTrim()
        val man = ed_man.getTextTrim()

        // The same null check on mData picks the method here and the parameter set below, so the
        // two always agree.
        val method: String = if (mData == null) "kpAddCustomerRemark" else "kpEditCustomerRemark"

        val params: MutableMap<String, String?>

        if (mData == null) {
            params = tokenMap(
                    "remark_date" to time,
                    "remark_content" to content,
                    "keynode" to keynote,
                    "remarker" to man,
                    "cust_id" to mId
            )
        } else {
            // Edit mode sends the date under "trace_date" and "id" instead of "cust_id". The id is
            // converted to a string, or null if absent.
            params = tokenMap(
                    "trace_date" to time,
                    "remark_content" to content,
                    "keynode" to keynote,
                    "remarker" to man,
                    "id" to mData?.id?.toString()
            )
        }

        // The empty lambda adds no action after a successful submit beyond what SubmitCallback
        // does itself.
        val callback = SubmitCallback(this) {}

        mHttpUtil.execute(HttpItem(method, params), callback)
    }

}
