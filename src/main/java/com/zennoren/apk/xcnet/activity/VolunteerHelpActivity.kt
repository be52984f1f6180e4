/*
 * Collects a volunteer application form and sends it as a "communityApply" request. The intent's
 * "type" extra (2 when absent) picks the title and decides whether the reason field is shown and
 * required, while the "value" extra supplies the shop id. The submit button routes to onClick,
 * which checks the fields in order and then builds the request map from the trimmed field text for
 * the shared HTTP helper.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.MaxEditText
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.setParentVisible

class VolunteerHelpActivity : BaseTitleActivity(),View.OnClickListener {

    /**
     * Read once on first use; a missing intent or extra falls back to 2. Only 1 gets the volunteer
     * title, and only 2 shows and requires the reason field, so a value such as 3 gets the help
     * title with no reason row.
     */
    private val mType by  lazy { intent?.getIntExtra("type",2)?:2 }
    /**
     * Sent as "shop_id"; empty string when the extra is absent.
     */
    private val mShopId  by  lazy { intent?.getStringExtra("value")?:"" }

    override fun getLayout(): Int {
        return R.layout.activity_volunteer_help
    }

    override fun getActivityTitle(intent: Intent?): String {
        return if (mType == 1){
            getString(R.string.volunteer)
        }else{
            getString(R.string.volunteer_help)
        }
    }

    override fun setListener() {
        super.setListener()
        findViewById<Button>(R.id.bt_submit).setOnClickListener(this)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // The visibility is applied to the field's parent row; onClick matches this by requiring a
        // reason only when type is 2.
        findViewById<MaxEditText>(R.id.ed_reason).setParentVisible(if(mType == 2){View.VISIBLE}else{View.GONE})
    }

    private fun getHttpMap():Map<String, String>{
        val name = findViewById<DelEditText>(R.id.ed_name).getTextTrim()
        val phone = findViewById<DelEditText>(R.id.ed_phone).getTextTrim()
        val idcard = findViewById<DelEditText>(R.id.ed_idcard).getTextTrim()
        val address = findViewById<MaxEditText>(R.id.ed_address).getTextTrim()
        val reason = findViewById<MaxEditText>(R.id.ed_reason).getTextTrim()
        // Reason is always included, even when its row is hidden; type is sent as its decimal
        // text, e.g. 1 becomes "1".
        return mapOf("shop_id" to mShopId,"name" to name,"phone" to phone,"address" to address, "id_card" to idcard, "type" to "$mType","reason" to reason)
    }

    /**
     * Checks run name, phone, id card, address, then reason; the first check that returns true
     * ends the click without a request, so at most one field is flagged per tap.
     */
    override fun onClick(v: View?) {
        if(findViewById<DelEditText>(R.id.ed_name).checkEmpty()){
            return
        }
        if(findViewById<DelEditText>(R.id.ed_phone).checkEmpty()){
            return
        }
        if(findViewById<DelEditText>(R.id.ed_idcard).checkEmpty()){
            return
        }
        if(findViewById<MaxEditText>(R.id.ed_address).checkEmpty()){
            return
        }
        if(mType == 2 && findViewById<MaxEditText>(R.id.ed_reason).checkEmpty()){
            return
        }
        val httpItem =  HttpItem("communityApply",getHttpMap())
        mHttpUtil.execute(httpItem,FinishCallback(this))

    }

}
