/*
 * Loads and edits a shop's base settings. loadNetworkData requests "shopGetBaseInfo", and
 * onHttpSuccess stores the returned ShopSetting, fills the form and works out the area text.
 * Picking an area in the dialog replaces the stored address. Saving runs checkInput, builds the
 * request with getMap and sends "ShopModifyBaseInfo". The loaded setting decides whether the red
 * card fields are checked, so their checks are skipped until a load has succeeded.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.ShopSetting
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.widget.address.AddressDetails
import com.zennoren.apk.xcnet.widget.address.AddressDictManager
import com.zennoren.apk.xcnet.widget.address.AddressSelectorDialog
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.int
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.showToast
import kotlinx.android.synthetic.main.activity_shop_setting.*

class ShopSettingActivity : BaseSignActivity() {

    // Stays null until onHttpSuccess runs; while it is null, checkInput skips the red card scale
    // and limit checks.
    private var _mShopSetting: ShopSetting? = null
    private val _mDialog by lazy { AddressSelectorDialog.create(this) }
    // Starts as an empty AddressDetails, so a save before any load or pick fails the address
    // check. It is then replaced by the server address or by the dialog's choice.
    private var _mAddress: AddressDetails? = AddressDetails()
    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.shop_setting)
    }

    override fun getRightTitle(intent: Intent?): String {
        return getString(R.string.title_save)
    }

    override fun getLayout(): Int {
        return R.layout.activity_shop_setting
    }

    // Nothing is sent unless checkInput passes; it shows its own toast on failure.
    override fun onRightClick(v: View) {
        val appName = ed_app.getTextTrim()
        val scale = ed_red_scale.getTextTrim()
        val limit = ed_red_limit.getTextTrim()
        val deduction = ed_deduction.getTextTrim()
        val check = checkInput(appName, scale, limit, deduction)
        if (check) {
            val map = getMap(appName, scale, limit, deduction)
            mHttpUtil.execute(HttpItem("ShopModifyBaseInfo", map), FinishCallback(this))
        }
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        mHttpUtil.execute(HttpItem("shopGetBaseInfo", tokenMap()), this)
    }


    // The picked address is both shown and stored, so the next save sends its codes.
    fun onClick(v: View) {
        _mDialog.show {
            tv_area.setText(it.getAddressDetails())
            _mAddress = it
        }
    }

    private fun checkInput(appName: String, scale: String, limit: String, deduction: String): Boolean {
        if (TextUtils.isEmpty(appName)) {
            showToast(R.string.app_name_null)
            return false
        }
        // Red card scale and limit are only validated while the red card activity is on
        if (scale.int() == 0 || scale.int() > 100) {
            if (_mShopSetting != null && _mShopSetting!!.isRedActivity) {
                showToast(R.string.scale_dayu_zero)
                return false
            }
        }
        // Limit must be 1 to 6000 under the same red card condition.
        if (limit.int() == 0 || limit.int() > 6000) {
            if (_mShopSetting != null && _mShopSetting!!.isRedActivity) {
                showToast(R.string.limit_dayu_zero)
                return false
            }
        }
        // Deduction is always checked, whatever the red card state: it must be 1 to 100.
        if (deduction.int() == 0 || deduction.int() > 100) {
            showToast(R.string.deduction_dayu_zero)
            return false
        }
        // A null address skips this check; only a non-null but empty one fails.
        if (_mAddress != null && _mAddress!!.isEmpty()) {
            showToast(R.string.address_null)
            return false
        }
        return true
    }

    // Adds the form fields and area codes to the token map; a missing address or level is sent as
    // an empty string.
    private fun getMap(appName: String, scale: String, limit: String, deduction: String): MutableMap<String, String> {
        val hashMap = tokenMap()
        hashMap["phone"] = ed_phone.getTextTrim()
        hashMap["address"] = ed_xx_area.getTextTrim()
        hashMap["keyWords"] = ed_keyword.getTextTrim()
        hashMap["appName"] = appName
        hashMap["redcardRate"] = scale
        hashMap["redcardLimit"] = limit
        hashMap["rate"] = deduction

        hashMap["province"] = _mAddress?.province?.code ?: ""
        hashMap["city"] = _mAddress?.city?.code ?: ""
        hashMap["district"] = _mAddress?.county?.code ?: ""
        return hashMap
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        _mShopSetting = responses[0].getData<ShopSetting>()
        // Taking the server address here means a save without a new pick sends the stored codes
        // back.
        _mAddress = _mShopSetting?.getAddress_2()
        tv_name.setText(_mShopSetting?.shopName)
        ed_app.setText(_mShopSetting?.appName)
        ed_phone.setText(_mShopSetting?.phone)
        ed_deduction.setText(_mShopSetting?.rates)
        ed_red_scale.setText(_mShopSetting?.redCardRate)
        ed_red_limit.setText(_mShopSetting?.redcardLimit?.toString())
        ed_keyword.setText(_mShopSetting?.keyWords)
        ed_xx_area.setText(_mShopSetting?.address)
        tv_address.setText(_mShopSetting?.address)
        mGlide.loadBitmap(_mShopSetting?.logoPicPath, iv_header, R.drawable.ic_shop_head)
        ed_red_scale.setParentGone(_mShopSetting?.isRedActivity)
        ed_red_limit.setParentGone(_mShopSetting?.isRedActivity)
        // When the setting holds area codes, the text is looked up through AddressDictManager and
        // set in its callback; otherwise addressShort is shown directly.
        if (_mShopSetting != null && _mShopSetting!!.isAddressCode) {
            AddressDictManager.get(this).code2Address(_mAddress) {
                tv_area.setText(it)
            }
        } else {
            tv_area.setText(_mShopSetting?.addressShort ?: null)
        }
    }
}
