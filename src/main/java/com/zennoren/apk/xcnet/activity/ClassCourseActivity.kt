/*
 * Shows and edits the detail text of the user's class schedule. On open it fetches
 * userGetHehMyScheduleDetail and fills the edit box in onHttpSuccess. The right title button sends
 * the trimmed text back through userUpdateHehMyScheduleDetail with a FinishCallback instead of
 * this activity as the listener.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.HehSchedule
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.widget.MaxEditText
import com.zendarel.kotlin.warp.getTextTrim

class ClassCourseActivity : BaseSignActivity() {

    override fun getRightTitle(intent: Intent?): String = getString(R.string.save_open)

    override fun getActivityTitle(intent: Intent?): String  = getString(R.string.class_course)

    override fun getLayout(): Int = R.layout.activity_class_course

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val item = HttpItem("userGetHehMyScheduleDetail", tokenMap())
        mHttpUtil.execute(item, this)
    }

    override fun onRightClick(v: View) {
        val details = findViewById<MaxEditText>(R.id.ed_details).getTextTrim()
        val item = HttpItem("userUpdateHehMyScheduleDetail", tokenMap("details" to details))
        mHttpUtil.execute(item, FinishCallback(this))
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // The data is cast without a check. When it is null, the edit box is cleared through
        // setText(null).
        val response = responses[0].data as HehSchedule?
        findViewById<MaxEditText>(R.id.ed_details).setText(response?.details)
    }

}
