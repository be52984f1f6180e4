/*
 * Edits one user field chosen by the type extra: nickname, email, login or pay password, bound
 * phone, or recovery of a pay or login password. initActivity shapes the three input fields for
 * that type. The save action runs getHttpMap to validate input and build parameters, and getMethod
 * picks the request name, both keyed on the same type. Invalid input sends no request.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zendarel.kotlin.warp.checkEmail
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.checkEquals
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivityForResult

class UserEditActivity : BaseTitleActivity() {

    private val mValue: String by lazy {
        intent?.getStringExtra("value") ?: ""
    }

    //type 1昵称 2邮箱 3登录密码 4支付密码 5绑定手机 6找回支付密码 7找回登录密码
    private val mType: Int by lazy {
        // A missing extra falls back to 2, so the screen opens in email mode.
        intent?.getIntExtra("type", 2) ?: 2
    }

    override fun getLayout(): Int {
        return R.layout.activity_user_edit
    }

    override fun getActivityTitle(intent: Intent?): String {
        return when (mType) {
            1 -> getString(R.string.nick_name)
            2 -> getString(R.string.email)
            3 -> getString(R.string.login_pwd)
            4 -> getString(R.string.pay_pwd)
            5 -> getString(R.string.bind_phone)
            6, 7 -> getString(R.string.find_pwd)
            else -> ""
        }
    }

    override fun getRightTitle(intent: Intent?): String {
        // Type 5 keeps the parent's right title instead of the save label; its field is disabled
        // and getHttpMap returns null for it, so saving sends nothing.
        return if (mType == 5) super.getRightTitle(intent) else getString(R.string.title_save)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // Password modes (3, 4, 6, 7) pass true for the second and third fields; tv_forget gets
        // true only for pay password type 4.
        val visible = isModifyPwd() || isFindPwd()
        findViewById<DelEditText>(R.id.ed_text_2).setGone(visible)
        findViewById<DelEditText>(R.id.ed_text_3).setGone(visible)
        findViewById<TextView>(R.id.tv_forget).setGone(mType == 4)
        if (isFindPwd()) {
            // In recovery modes the request takes the phone from the value extra rather than this
            // field, and only fields 2 and 3 are masked.
            findViewById<DelEditText>(R.id.ed_text_1).setGone(false)
            setPassTypes(findViewById<EditText>(R.id.ed_text_2), findViewById<EditText>(R.id.ed_text_3))
        } else {
            val title = getActivityTitle(intent)
            val editText = findViewById<DelEditText>(R.id.ed_text_1)
            // The hint joins the prompt with the title, e.g. type 1 yields the prompt followed by
            // the nick_name string.
            editText.hint = String.format("请输入%s", title)
            if (mType == 5 || mType == 1 || mType == 2) {
                editText.setText(mValue)
                // Types 1, 2 and 5 prefill the value extra; only type 5 is read-only.
                editText.isEnabled = !(mType == 5)
            } else {
                // Types 3 and 4 mask all three fields, read by getHttpMap as old password, new
                // password and confirmation.
                setPassTypes(findViewById<EditText>(R.id.ed_text_1),findViewById<EditText>(R.id.ed_text_2),findViewById<EditText>(R.id.ed_text_3))
            }
        }
    }

    fun onBindClick(v: View?) {
        // Recovery needs a value extra; with one, VerificationActivity opens with type 6 and that
        // value.
        if (mValue.isNullOrEmpty()) showToast(getString(R.string.find_pay_pwd_hit)) else {
            startActivityForResult(Intent(this, VerificationActivity::class.java).apply {
                putExtra("type", 6)
                putExtra("value", mValue)
            })
        }
    }

    private fun isFindPwd() = mType == 6 || mType == 7

    private fun isModifyPwd() = mType == 3 || mType == 4

    private fun getMethod(): String {
        return when (mType) {
            1 -> "userModifyName"
            2 -> "userBindEmail"
            3 -> "userModifyLoginPwd"
            4 -> "userModifyPayPwd"
            // Type 5 and unknown types map to an empty name, but getHttpMap returns null for them,
            // so onRightClick never sends it.
            6 -> "userRetrievePayPwd"
            7 -> "userRetrieveLoginPwd"
            else -> ""
        }
    }

    private fun setPassTypes(vararg editText: EditText?) {
        editText.forEach { it?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }
    }

    /**
     * Returns null when validation fails or the type has no request, which stops onRightClick.
     * Types 1 and 2 that fail their check skip the password branch and end at null.
     */
    private fun getHttpMap(): Map<String, String>? {
        val content = findViewById<DelEditText>(R.id.ed_text_1).getTextTrim()
        if (mType == 1 && !findViewById<DelEditText>(R.id.ed_text_1).checkEmpty()) {
            return tokenMap("userName" to content)
        }
        if (mType == 2 && findViewById<DelEditText>(R.id.ed_text_1).checkEmail()) {
            return tokenMap("userEmail" to content)
        }
        val editText2: String
        val editText3: String
        if (isModifyPwd() || isFindPwd()) {
            editText2 = findViewById<DelEditText>(R.id.ed_text_2).getTextTrim()
            editText3 = findViewById<DelEditText>(R.id.ed_text_3).getTextTrim()
            // The account extra may be absent; it is passed on unchecked in recovery requests.
            val account = intent.getStringExtra("account")
            if (isModifyPwd()) {
                // Modify modes need a nonempty old and new password and a matching confirmation.
                if (!findViewById<DelEditText>(R.id.ed_text_1).checkEmpty() &&
                        !findViewById<DelEditText>(R.id.ed_text_2).checkEmpty() &&
                        findViewById<TextView>(R.id.ed_text_2).checkEquals(findViewById<TextView>(R.id.ed_text_3))) {
                    return tokenMap("oldPwd" to content, "newPwd" to editText2, "confirmNewPwd" to editText3)
                }
            } else {
                // Recovery does not check the first field; only the new password and its
                // confirmation are validated.
                if (!findViewById<DelEditText>(R.id.ed_text_2).checkEmpty() &&
                        findViewById<TextView>(R.id.ed_text_2).checkEquals(findViewById<TextView>(R.id.ed_text_3))) {
                    if (mType == 7) {
                        // 找回登录密码时不带 token
                        return mapOf("phone" to mValue, "userId" to account,
                                "newPwd" to editText2, "confirmNewPwd" to editText3)
                    }
                    // Pay password recovery (type 6) adds the token and sends the account under
                    // the key account, while type 7 sends it as userId.
                    return tokenMap("phone" to mValue, "account" to account,
                            "newPwd" to editText2, "confirmNewPwd" to editText3)
                }
            }
        }
        return null
    }

    override fun onRightClick(v: View) {
        val map = getHttpMap()
        if (map != null) {
            val method = getMethod()
            val item = HttpItem(method, map)
            mHttpUtil.execute(item, FinishCallback(this))
        }
    }

}
