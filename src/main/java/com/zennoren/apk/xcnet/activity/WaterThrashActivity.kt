/*
 * Shows the water-fetch screen: once location is available, it requests water fetch info for the
 * stored id and the current coordinates, then fills the screen from the reply. setListener routes
 * the submit, terminal and pay views to onClick. onHttpSuccess reads only the first returned item,
 * so the request in loadNetworkData must be the first one sent.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.WaterFetchInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.setGone
import kotlinx.android.synthetic.main.activity_water_thrash.*

class WaterThrashActivity : BaseSignActivity(), View.OnClickListener {

    // Starts empty and is sent unchanged as the "id" parameter of every fetch request.
    private var mId: String = ""

    override fun isLocation(): Boolean {
        return true
    }

    override fun getLayout(): Int {
        return R.layout.activity_water_thrash
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.water_thrash)
    }

    override fun setListener() {
        super.setListener()
        bt_submit.setOnClickListener(this)
        tv_terminal.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        // With no location fix, both coordinates are sent as empty strings rather than skipping
        // the request.
        val latitude = getLocation()?.getLatitude()?.toString() ?: ""
        val longitude = getLocation()?.getLongitude()?.toString() ?: ""
        val map = tokenMap("id" to mId, "longitude" to longitude, "latitude" to latitude)
        mHttpUtil.execute(HttpItem("yqwaterGetFetchWaterInfo", map), this)
    }

    override fun onClick(v: View?) {
        when (v) {
            bt_submit -> {

            }
            tv_terminal -> {

            }
            tv_pay -> {

            }
        }
    }

    override fun onHttpSuccess(beans: ArrayList<HttpItem>) {
        val data = beans[0].data as WaterFetchInfo?
        ll_pay_money.setGone(data?.sales != null)
        tv_terminal.text = data?.terminal?.teminal_name
    }

}
