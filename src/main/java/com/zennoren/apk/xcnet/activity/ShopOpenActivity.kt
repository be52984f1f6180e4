/*
 * Collects a shop application: it shows a name passed in the intent, lets the user pick a cropped
 * license image and a region, checks the typed fields, then sends the image together with the
 * application request. The image file and the chosen address are kept in fields. They are set by
 * onActivityResult and by the address dialog callback, and the save branch reads both, so they
 * must be picked before saving. On a successful response the activity closes through
 * finishAndResult.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.UploadImageCallback
import com.zennoren.apk.xcnet.widget.address.AddressDetails
import com.zennoren.apk.xcnet.widget.address.AddressSelectorDialog
import com.zendarel.filepicker.FilePicker
import com.zendarel.kotlin.dialog.MaterialDialog
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.int
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.showToast

import kotlinx.android.synthetic.main.activity_shop_open.*

import java.io.File

class ShopOpenActivity : BaseTitleActivity() {

    /**
     * Only the address dialog callback sets this. checkParameter blocks submission while it is
     * null, so the province, city and dist codes read from it are present in the request.
     */
    private var mAddress: AddressDetails? = null
    /**
     * Holds the cropped license image from the picker. The null check in the save branch is what
     * keeps the later mFile!! from throwing.
     */
    private var mFile: File? = null
    /**
     * Built on first use and then reused, so every tap on the address field shows the same dialog.
     */
    private val mDialog: AddressSelectorDialog by lazy { AddressSelectorDialog.create(this) }

    override fun getLayout(): Int {
        return R.layout.activity_shop_open
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.shop_open)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // When the intent or its "value" extra is missing, the label is set to null.
        tv_shop_user_name.text = intent?.getStringExtra("value")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 255 is the request code used when picking the license image
        if (requestCode == 255 && null != data) {
            // Only a non-null crop result replaces the stored file, so a cancelled pick keeps the
            // earlier image and its preview.
            val uCropFile = FilePicker.getUCropFile(data)
            if (null != uCropFile) {
                mFile = uCropFile
                mGlide.loadBitmap(mFile, iv_shop_license)
            }
        }
    }

    fun onClick(v: View) {
        if (v == bt_shop_license) {
            // The request code 255 must match the check in onActivityResult, or the cropped file
            // is never stored.
            FilePicker.from(this).chooseUCrop(FilePicker.U1X2, 255).start()
        } else if (v == tv_shop_addr) {
            mDialog.show {
                mAddress = it
                tv_shop_addr.text = it.addressDetails
            }
        } else if (v == bt_shop_save) {
            // The checks run in order: agreement, then image, then the typed fields. Only the
            // first failure is shown as a toast.
            if (!cb_agree_abide.isChecked) {
                showToast(getString(R.string.consent_shop_protocol))
            } else if (null == mFile) {
                showToast(getString(R.string.license_null))
            } else {
                val name = ed_shop_name.getTextTrim()
                val address = ed_shop_details.getTextTrim()
                val rate = ed_shop_tc.getTextTrim()
                val applicantname = ed_shop_user.getTextTrim()
                val phone = ed_shop_phone.getTextTrim()
                val idcard = ed_shop_user_card.getTextTrim()
                if (checkParameter(name, address, rate, applicantname, phone, idcard)) {
                    // dist takes the county code, and mode_id, shoppingtypeid and param are always
                    // sent as fixed values.
                    val pairs = arrayOf(
                            "name" to name,
                            "province" to mAddress?.province?.code,
                            "city" to mAddress?.city?.code,
                            "dist" to mAddress?.county?.code,
                            "address" to address,
                            "rate" to rate,
                            "applicantname" to applicantname,
                            "phone" to phone,
                            "idcard" to idcard,
                            "mode_id" to "1",
                            "shoppingtypeid" to "2",
                            "param" to "1")
                    val params = tokenMap(*pairs)
                    val items: MutableList<HttpItem> = mutableListOf()
                    // The image item is queued before the apply request, and the callback is given
                    // the single key "license".
                    items += (HttpItem.createImageHttp(mFile!!, mToken))
                    items += (HttpItem("userSettingApplyShop", params))
                    val callback = UploadImageCallback(this, keys = arrayOf("license"), callback = { _, result: BaseResponse ->
                        if (result.isSuccess) {
                            // On a failed result nothing happens here, and the form stays open so
                            // the user can try again.
                            finishAndResult()
                        }
                    })
                    mHttpUtil.execute(items, callback)
                }
            }
        } else if (v == tv_shop_protocol) {
            // Html.fromHtml turns the markup in the protocol string resource into styled text for
            // the dialog.
            MaterialDialog.showSingle(this, Html.fromHtml(getString(R.string.shop_protocol_content)))
        }
    }

    /**
     * Returns false at the first missing or out-of-range field, after showing that field's toast.
     * rate must have an int() value that is not 0 and not above 10000. For example, "10000"
     * passes, while "0" and "10001" fail.
     */
    private fun checkParameter(name: String, address: String, rate: String, applicantname: String, phone: String, idCardNo: String): Boolean {
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.shop_name_null)
            return false
        }
        if (null == mAddress) {
            showToast(R.string.address_null)
            return false
        }
        if (TextUtils.isEmpty(address)) {
            showToast(R.string.address_details_null)
            return false
        }
        if (rate.int() == 0) {
            showToast(R.string.rate_dayu_zero)
            return false
        }
        if (rate.int() > 10000) {
            showToast(R.string.rate_xiaoyu_100)
            return false
        }
        if (TextUtils.isEmpty(applicantname)) {
            showToast(R.string.applicantname_null)
            return false
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.phone_null)
            return false
        }
        if (TextUtils.isEmpty(idCardNo)) {
            showToast(R.string.idcard_null)
            return false
        }
        return true
    }
}
