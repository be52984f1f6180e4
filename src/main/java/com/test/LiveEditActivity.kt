/*
 * Lets the user edit the settings of a live broadcast before it starts and hands them back to the
 * caller. A LivePublishInfo from the launching intent fills the switches, fields and cover.
 * Choosing a cover and using the location switch update that object as they happen. The pay,
 * record, preview, discount, amount and attached-people values are read from the views only when
 * publish is pressed, and the same object then returns under the "value" key it arrived with.
 */
package com.test

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.widget.SwitchButton
import com.zennoren.apk.xcnet.widget.impl.DecimalDigitsInputFilter
import com.zendarel.filepicker.FilePicker
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.warp.getFloatValue
import com.zendarel.kotlin.warp.getIntValue
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.location.provider.BaseLocationListener
import com.zendarel.location.provider.Location
import com.zendarel.location.provider.LocationProvider

import java.io.File

class LiveEditActivity : BaseActivity(), SwitchButton.OnCheckedChangeListener, BaseLocationListener {

    override fun getLayout(): Int = com.zennoren.apk.yybb.R.layout.activity_live_test_2
    /**
     * A missing "value" extra gives a fresh LivePublishInfo, so mInfo is never null.
     */
    private val mInfo: LivePublishInfo by lazy {
        intent?.getParcelableExtra<LivePublishInfo>("value") ?: LivePublishInfo()
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        findViewById<SwitchButton>(R.id.sb_pay).isChecked = mInfo.pay == 1//收费
        findViewById<SwitchButton>(R.id.sb_record).isChecked = mInfo.record == 1//录播
        findViewById<SwitchButton>(R.id.sb_preview).isChecked = mInfo.preview == 1//开直播有预览费
        findViewById<SwitchButton>(R.id.sb_discount).isChecked = mInfo.discount == 1//开直播有限时折扣
        findViewById<EditText>(R.id.ed_money).setText(mInfo.money.toString())
        // A count of 0 shows as an empty field.
        findViewById<EditText>(R.id.ed_attach_people).setText(if (mInfo.attach_people == 0) "" else mInfo.attach_people.toString())
        mGlide.loadBitmap(File(mInfo.file) ,findViewById(R.id.iv_cover))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked; a cancelled pick or missing data keeps the current
        // cover.
        if (resultCode != Activity.RESULT_OK || data == null) return
        FilePicker.getUCropFile(data)?.let {
            mGlide.loadBitmap(it, findViewById(R.id.iv_cover))
            mInfo.file = it.absolutePath
        }
    }

    override fun setListener() {
        super.setListener()
        // Of the switches, only pay and location get this listener here, so the last branch of
        // onCheckedChanged serves the pay switch.
        findViewById<SwitchButton>(R.id.sb_pay).setOnCheckedChangeListener(this)
        findViewById<SwitchButton>(R.id.sb_location).setOnCheckedChangeListener(this)
        findViewById<EditText>(R.id.ed_money).filters = arrayOf(DecimalDigitsInputFilter(2), InputFilter.LengthFilter(8))
    }

    /**
     * Clicks on views other than the three matched by id do nothing.
     */
    fun onBindClick(v: View) {
        when (v) {
            findViewById<View>(R.id.btn_cancel)//取消
            -> finish()
            findViewById<View>(R.id.iv_cover)//选择图片
            -> FilePicker.from(this@LiveEditActivity).chooseUCrop(FilePicker.U2X3, 1).start()
            findViewById<View>(R.id.btn_publish)//立即开播
            -> {
                // With pay on, an amount of 0 or less shows the toast and keeps the activity open
                // without a result.
                if (findViewById<SwitchButton>(R.id.sb_pay).isChecked && findViewById<EditText>(R.id.ed_money).getFloatValue() <= 0) {
                    showToast("请输入正确的付费金额");
                    return;
                }
                finishAndResult("value", getLivePublishInfo())
            }
        }
    }

    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        when {
            // The city arrives later in onReceiveLocation.
            findViewById<SwitchButton>(R.id.sb_location) == view && isChecked -> {
                findViewById<TextView>(R.id.tv_location)?.text = "正在获取位置..."
                LocationProvider.getInstance().getCurrentLocation(this@LiveEditActivity)
            }

            // Turning location off drops any stored city.
            findViewById<SwitchButton>(R.id.sb_location) == view -> {
                mInfo.lbs = ""
                findViewById<TextView>(R.id.tv_location)?.text = "是否显示位置信息"
            }

            else -> {
                // Each of these views follows the pay switch through setParentGone; unchecking pay
                // passes false for all three.
                findViewById<SwitchButton>(R.id.sb_preview).setParentGone(isChecked)
                findViewById<SwitchButton>(R.id.sb_discount).setParentGone(isChecked)
                findViewById<EditText>(R.id.ed_money).setParentGone(isChecked)
            }
        }
    }

    /**
     * Writes the view states into mInfo and returns that same object. With pay off, preview,
     * discount and amount are forced to 0 whatever the views hold, so a typed amount of 12.5 comes
     * back as 0.
     */
    private fun getLivePublishInfo(): LivePublishInfo {
        mInfo.pay = if (findViewById<SwitchButton>(R.id.sb_pay).isChecked) 1 else 0
        mInfo.record = if (findViewById<SwitchButton>(R.id.sb_record).isChecked) 1 else 0
        if (findViewById<SwitchButton>(R.id.sb_pay).isChecked) {
            mInfo.preview = if (findViewById<SwitchButton>(R.id.sb_preview).isChecked) 1 else 0
            mInfo.discount = if (findViewById<SwitchButton>(R.id.sb_discount).isChecked) 1 else 0
            mInfo.money = findViewById<EditText>(R.id.ed_money).getFloatValue()
        } else {
            mInfo.preview = 0
            mInfo.discount = 0
            mInfo.money = 0F
        }
        mInfo.attach_people = findViewById<EditText>(R.id.ed_attach_people).getIntValue(0)
        return mInfo
    }

    /**
     * A null location or a null city stores an empty string and also blanks the location text.
     */
    override fun onReceiveLocation(location: Location?) {
        mInfo.lbs = location?.city ?: ""
        findViewById<TextView>(R.id.tv_location)?.text = mInfo.lbs
    }

}
