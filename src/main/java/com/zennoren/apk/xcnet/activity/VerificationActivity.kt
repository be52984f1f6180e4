/*
 * Verifies a phone number by SMS code before changing the bound phone (type 5, the default), the
 * payment password (6) or the login password (7). mType picks the title and the two server method
 * names. Tapping tb_time requests a code, and four or more code characters enable submit. Submit
 * posts the phone, code and account. On success, type 5 closes with a result; other types open
 * UserEditActivity, and a RESULT_OK on request code 1 also closes this screen.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zendarel.kotlin.warp.TextWatcherImpl
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.checkPhone
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.startActivityForResult
import kotlinx.android.synthetic.main.activity_verification.*

/**
 *  修改电话的验证界面
 */
class VerificationActivity : BaseTitleActivity() {
    // A missing intent or missing extra both give 5, so any unknown caller gets the phone-binding
    // flow.
    private val mType  by lazy { this.intent?.getIntExtra("type", 5) ?: 5 }  // 5 电话 6 支付 7 密码
    // An empty value leaves the phone field editable; a passed value locks it.
    private val mValue by lazy { this.intent?.getStringExtra("value") ?: "" }
    private val codeWatcher = object : TextWatcherImpl() {
        override fun onTextChanged(view: EditText?, s: String) {
            // For example, three characters keep submit disabled and the fourth enables it.
            bt_submit.isEnabled = s.length >= 4
        }
    }

    override fun getLayout(): Int = R.layout.activity_verification

    override fun getActivityTitle(intent: Intent?) = when(mType){
                6 -> getString(R.string.find_pay)
                7 -> getString(R.string.find_pwd)
                else -> getString(R.string.bind_phone)
            }

    override fun setListener() {
        super.setListener()
        ed_code.addTextChangedListener(this.codeWatcher)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        ed_phone.setText(mValue)
        ed_phone.isEnabled = TextUtils.isEmpty(mValue)
    }

    fun onBindClick(v: View?) {
        // Returns after the code request so the submit branch never runs for tb_time.
        if (tb_time == v) {
            if (ed_phone.checkPhone()) {
                val phone = ed_phone.getTextTrim()
                val params = tokenMap("phone" to phone)
                // The lambda reads state from getCode's receiver, toggles the account field's
                // parent by it, and clears any typed account.
                tb_time.getCode(this.getCodeMethod(),params){ ed_account.setParentGone(!state); ed_account.setText("") }
            }
            return
        }
        if (v == bt_submit) {
            // Only phone and code are required; the account may be sent empty.
            if (ed_phone.checkEmpty() || ed_code.checkEmpty()) return
            val phone = ed_phone.getTextTrim()
            val code = ed_code.getTextTrim()
            val account = ed_account.getTextTrim()
            val params = tokenMap("phone" to phone, "yzm" to code, "userId" to account)
            val callback = SubmitCallback(this) {
                if (it.isSuccess()) {
                    // Any type other than 5 goes on to the edit screen, carrying the verified
                    // phone and account.
                    if (mType == 5) finishAndResult()
                    else {
                        val bundle = Bundle()
                        bundle.putInt("type",mType)
                        bundle.putString("value",phone)
                        bundle.putString("account",account)
                        startActivityForResult(UserEditActivity::class.java,bundle)
                    }
                }
            }
            mHttpUtil.execute(HttpItem(this.getSubmitMethod(), params), callback)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes only when the edit screen reported success; a cancel keeps this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK)finishAndResult()
    }


    // For example, type 6 maps to "getCodeWithPay"; 5 and any unknown type fall to the
    // phone-change method.
    private fun getCodeMethod() = when (mType) {
        6 -> "getCodeWithPay"
        7 -> "getCodeWithLogin"
        else -> "userGetCodeWithModifyPhone"
    }

    // Kept parallel to getCodeMethod, so the check call matches the code that was sent.
    private fun getSubmitMethod() = when (mType) {
        6 -> "userCheckCodeWithPay"
        7 -> "userCheckCodeWithLogin"
        else -> "userModifyPhone"
    }

}
