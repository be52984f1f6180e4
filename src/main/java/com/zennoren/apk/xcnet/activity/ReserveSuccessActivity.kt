/*
 * Shows the details of one reservation. The order id comes from the launching intent's "value"
 * extra, and loadNetworkData sends it to "reserveGetReserveInfo" through mHttpUtil. onHttpSuccess
 * then fills four text views from the returned ReserveInfo.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.ReserveInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.util.DateUtil

/**    预订成功
 */
class ReserveSuccessActivity : BaseSignActivity() {

    /**
     * Read on first use rather than at construction; a missing intent or extra yields an empty
     * string.
     */
    private val mOrderId by lazy {
        intent?.getStringExtra("value") ?: ""
    }

    override fun getLayout(): Int = R.layout.activity_reserve_success

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.reserve_success)

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        mHttpUtil.execute(HttpItem("reserveGetReserveInfo", tokenMap("order_id" to mOrderId)), this)
    }


    fun onClick(v: View) {

    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        (responses[0].data as ReserveInfo?)?.apply {
            val info = this
            findViewById<TextView>(R.id.tv_reserve_count).text = info.num.toString()
            findViewById<TextView>(R.id.tv_reserve_no).text = info.table_name
            findViewById<TextView>(R.id.tv_reserve_phone).text = info.phone
            // The reservation date is shown as year-month-day hour:minute:second.
            findViewById<TextView>(R.id.tv_reserve_time).text = DateUtil.format(info.reserve_date,"yyyy-MM-dd HH:mm:ss")
        }
    }

}
