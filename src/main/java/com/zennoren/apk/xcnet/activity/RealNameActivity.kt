/*
 * Loads the user's real-name verification record, fills the form with it and lets the user submit
 * name, ID number, SMS code, bank account details and front and back ID card photos.
 * loadNetworkData fetches the record, and onHttpSuccess keeps its stored photo ids and sets which
 * fields can be edited. Photos picked through onActivityResult are held in mJustFile and mBackFile
 * until submit. submitRealName builds a request list with any image uploads ahead of the
 * "userAddRealName" form item. It passes upload keys listed in the same front-then-back order.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.RealNameInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.http.call.UploadImageCallback
import com.zendarel.filepicker.FilePicker
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.setParentPreviousSiblingGone
import kotlinx.android.synthetic.main.activity_real_name.*
import java.io.File

class RealNameActivity : BaseSignActivity() {

    /**
     * Cropped photos picked for the front and back of the ID card; each stays null until a pick
     * returns a file.
     */
    private var mJustFile: File? = null
    private var mBackFile: File? = null
    /**
     * Picture ids taken from the server record. An id of 0 with no new file makes submit ask for a
     * photo of that side.
     */
    private var mJustPicId: Int? = null
    private var mBackPicId: Int? = null

    override fun getLayout() = R.layout.activity_real_name

    override fun getActivityTitle(intent: Intent?) = getString(R.string.real_name)

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        mHttpUtil.execute(HttpItem("userGetRealName", tokenMap()), this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the front picker and 2 the back one, matching onBindClick. A null crop
        // result returns early and keeps any earlier file.
        if (requestCode == 1 && data != null) {
            mJustFile = FilePicker.getUCropFile(data) ?: return
            mGlide.loadBitmap(mJustFile, iv_just)
        } else if (requestCode == 2 && data != null) {
            mBackFile = FilePicker.getUCropFile(data) ?: return
            mGlide.loadBitmap(mBackFile, iv_back)
        }
    }

    /**
     * Keys follow the order of image items in getHttpItems: with both files the list is
     * [id_card_f, id_card_b], and with only the back file it is [id_card_b].
     */
    private fun getKeyArray(justFile: File?, backFile: File?): ArrayList<String>{
        val list = ArrayList<String>()
        if(justFile != null){
            list.add("id_card_f")
        }
        if(backFile != null){
            list.add("id_card_b")
        }
        return list
    }

    private fun getHttpItems(justFile: File?, backFile: File?): ArrayList<HttpItem> {
        val list = ArrayList<HttpItem>()
        val code = ed_code.getTextTrim()
        val name = ed_name.getTextTrim()
        val card = ed_id_card.getTextTrim()
        val account = ed_id_account.getBankCardText()
        val bank = ed_bank_name.getTextTrim()
        val nameAccount = ed_id_name.getTextTrim()
        val map = tokenMap("name" to name, "id_card" to card, "code" to code, "public_account" to account,
            "public_account_bank" to bank, "public_account_name" to nameAccount)
        // A newly picked file is sent as its own upload item. Otherwise the stored id goes into
        // the form map, as an empty string when no record id was loaded.
        if(justFile != null){
            list.add(HttpItem.createImageHttp(justFile, mToken))
        } else if(mJustPicId != null || mJustPicId == null || mJustPicId != 0){
            val justStr = mJustPicId?.toString()?:""
            map.put("id_card_f", justStr)
        }

        if(backFile != null){
            list.add(HttpItem.createImageHttp(backFile, mToken))
        }  else if(mBackPicId != null || mBackPicId == null || mBackPicId != 0){
            val backStr = mBackPicId?.toString()?:""
            map.put("id_card_b", backStr)
        }
        // The form request is appended last, so every upload comes before it in the list.
        list.add(HttpItem("userAddRealName", map))
        return list
    }

    private fun submitRealName(justFile: File?, backFile: File?){
        // Submit stops if checkEmpty reports the name, code or ID number field as empty.
        if(ed_name.checkEmpty() || ed_code.checkEmpty() || ed_id_card.checkEmpty()) return
        // A side whose server id is 0 and that has no newly picked file blocks submit with a
        // toast. A null id lets submit go on.
        if(justFile == null && mJustPicId != null && mJustPicId == 0){
            showToast(getString(R.string.id_card_just_hit))
            return
        }
        if(backFile == null && mBackPicId != null && mBackPicId == 0){
            showToast(getString(R.string.id_card_back_hit))
            return
        }
        val httpList = getHttpItems(justFile, backFile)
        // With no new files, FinishCallback handles the reply. Otherwise UploadImageCallback gets
        // one key per upload and finishes with a result only when the response succeeds.
        if(justFile == null && backFile == null){
            mHttpUtil.execute(httpList, FinishCallback(this))
        } else {
            mHttpUtil.execute(httpList, UploadImageCallback(this, keys = getKeyArray(justFile, backFile).toTypedArray()) { _, baseResponse ->
                if(baseResponse.isSuccess()) finishAndResult()
            })
        }
    }

    fun onBindClick(v: View?) {
        when (v) {
            tb_time -> tb_time.getCode("userGetRealNameCode", tokenMap())
            rl_add_just -> FilePicker.from(this).chooseUCrop(FilePicker.U3X2, 1).start()
            rl_add_back -> FilePicker.from(this).chooseUCrop(FilePicker.U3X2, 2).start()
            bt_submit -> submitRealName(mJustFile, mBackFile)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Only the first response is read, and null data ends the handling here.
        val response = responses[0].data as RealNameInfo? ?: return
        mBackPicId = response.id_card_b
        mJustPicId = response.id_card_f
        ed_name.setText(response.name)
        ed_id_account.setText(response.public_account)
        ed_bank_name.setText(response.public_account_bank)
        ed_id_name.setText(response.public_account_name)
        // While unverified, the photo areas are clickable and the name and ID fields are enabled.
        val isNoCheck = !response.isSuccess() // 未认证
        rl_add_just.isClickable = isNoCheck
        rl_add_back.isClickable = isNoCheck
        ed_name.isEnabled = isNoCheck
        ed_id_card.isEnabled = isNoCheck
        ed_code.setParentGone(isNoCheck)
        bt_submit.setGone(isNoCheck)
        tb_time.setGone(isNoCheck)
        // Phone and ID number are shown in full only while unverified; after that, the record's
        // masked forms are shown.
        ed_phone.setText(if(isNoCheck) response.phone else response.getHidePhone())
        ed_id_card.setText(if(isNoCheck) response.id_card else response.getHideIdCard())
        ed_id_account.setParentGone(isNoCheck && TextUtils.isEmpty(response.public_account))
        ed_bank_name.setParentGone(isNoCheck && TextUtils.isEmpty(response.public_account_bank))
        ed_id_name.setParentGone(isNoCheck && TextUtils.isEmpty(response.public_account_name))
        // Each photo block's visibility call depends on unverified status or a stored picture path
        // for that side.
        iv_just.setParentPreviousSiblingGone(isNoCheck || !TextUtils.isEmpty(response.id_card_f_pic_path))
        iv_just.setParentGone(isNoCheck || !TextUtils.isEmpty(response.id_card_f_pic_path))
        iv_back.setParentPreviousSiblingGone(isNoCheck || !TextUtils.isEmpty(response.id_card_b_pic_path))
        iv_back.setParentGone(isNoCheck || !TextUtils.isEmpty(response.id_card_b_pic_path))
        mGlide.loadBitmap(response.id_card_f_pic_path, iv_just)
        mGlide.loadBitmap(response.id_card_b_pic_path, iv_back)
    }
}
