/*
 * Sends one dfmcPaySales request built from the "srcId" and "value" extras and shows the outcome
 * in activity_dfmc_scan. On success it shows the success icon and message, with the payer's
 * nick_name formatted into the content text. Otherwise it shows the close icon, the error message
 * and the response's error text.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.DfmcScan
import com.zennoren.apk.xcnet.http.HttpItem

class DfmcScanActivity : BaseSignActivity() {

    /**
     * Like mRandom below, this becomes an empty string when its extra is absent.
     */
    private val mId by lazy { intent?.getStringExtra("srcId") ?: "" }

    private val mRandom by lazy { intent?.getStringExtra("value") ?: "" }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.scan_dfmc)
    }

    override fun getLayout(): Int {
        return R.layout.activity_dfmc_scan
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val params = tokenMap("sales_id" to mId, "random_str" to mRandom)
        mHttpUtil.execute(HttpItem("dfmcPaySales", params), this)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        val item = responses[0]
        if (item.isSuccess()) {
            // A null data ends the method here, so the views keep whatever they showed before.
            val dfmcScan = item.data as DfmcScan? ?: return
            findViewById<ImageView>(R.id.iv_dfmc_code).setImageResource(R.drawable.ic_dfmc_success)
            findViewById<TextView>(R.id.tv_dfmc_msg).setText(R.string.scan_dfmc_success)
            // String.format fills the scan_dfmc_pay_success text with nick_name.
            val text = String.format(getString(R.string.scan_dfmc_pay_success), dfmcScan.nick_name)
            findViewById<TextView>(R.id.tv_dfmc_content).text = text
        } else {
            findViewById<ImageView>(R.id.iv_dfmc_code).setImageResource(R.drawable.ic_dfmc_close)
            // On failure, data is read as a BaseResponse; if it is null, the content text is set
            // to null.
            findViewById<TextView>(R.id.tv_dfmc_content).text = (item.data as BaseResponse?)?.error
            findViewById<TextView>(R.id.tv_dfmc_msg).setText(R.string.scan_dfmc_error)
        }
    }
}
