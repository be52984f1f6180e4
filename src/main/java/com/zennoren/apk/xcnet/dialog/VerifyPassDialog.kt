/*
 * Shows a modal dialog that collects a password and, optionally, a verification code, then passes
 * them to a caller-supplied listener. The constructor inflates the layout and binds the views and
 * click handlers. The two setters store flags that decide which inputs apply. onClick validates
 * the entries and reports the submit and get-code buttons to the listener. The companion show
 * helpers build, configure and display the dialog in one call.
 */
package com.zennoren.apk.xcnet.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.widget.TimeButton
import com.zendarel.kotlin.warp.getParentView
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentGone

/**
 * 安全验证码弹框
 */
class VerifyPassDialog : Dialog,View.OnClickListener{

    private var mEtPwdReal: EditText? = null
    /**
     * When true, an empty trimmed password blocks submission; when false, the password is not
     * required.
     */
    private var isPwd = true
    private var mLab: TextView? = null
    private var onPayClickListener: OnPayClickListener? = null
    private var mEtCode:EditText? = null
    private var mBtCode:TimeButton? = null
    private var isShowCode = false

    interface OnPayClickListener {
        fun onPayClick(dialogInterface: DialogInterface, password: String,code:String)
        fun onGetCode(dialogInterface: DialogInterface,button: TimeButton?)
    }

    /**
     * The flag is stored before the null check, so validation in onClick follows it even if the
     * views are not bound yet.
     */
    fun setShowPwd(isShow:Boolean){
        isPwd = isShow
        if (mEtPwdReal == null)
            return
        mEtPwdReal!!.setGone(isShow)
        mLab?.text = if (isShow) "请输入密码" else "请输入验证码"
    }

    fun setShowCode(isShow:Boolean){
        isShowCode = isShow
        if (mEtCode == null)
            return
        mEtCode!!.setParentGone(isShow)
    }

    /**
     * Runs from the constructor, so the views are bound before any setter is called; with
     * cancelling disabled, only the close and exit buttons dismiss the dialog.
     */
    private fun initDilaog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_verify_pass)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.dialog_close).setOnClickListener(this)
        findViewById<View>(R.id.bt_sub).setOnClickListener(this)//支付
        findViewById<View>(R.id.bt_exit).setOnClickListener(this)//取消

        mEtPwdReal = findViewById(R.id.et_pwd_real)
        mLab = findViewById(R.id.tv_dialog_lab)
        mEtCode = findViewById(R.id.ed_phone_code)
        mBtCode = findViewById(R.id.bt_phone_code)
        mBtCode?.setOnClickListener(this)
    }

    /**
     * 需要获取焦点才能弹出软键盘
     */
    private fun requestFocus() {
        if (mEtPwdReal != null) {
            mEtPwdReal?.requestFocus()
        }
        // Asks for the soft keyboard whenever the dialog window has focus, together with focus on
        // the password field.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /**
     * 清空密码
     */
    fun clearPasswordText() {
        if (mEtPwdReal != null) {
            mEtPwdReal?.setText("")
        }
        requestFocus()
    }

    /**
     * The dialog does nothing with the entries until a listener is set; without one, submit only
     * shows validation toasts.
     */
    fun setonPayClickListener(passwordCallback: OnPayClickListener) {
        onPayClickListener = passwordCallback
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_phone_code -> {
                // Passes mBtCode, which is null if the layout has no bt_phone_code view.
                onPayClickListener?.onGetCode(this,mBtCode)
            }
            R.id.dialog_close -> {
                dismiss()
            }
            R.id.bt_sub -> {
                // Whether a code is required depends on the visibility of the code field's parent,
                // not on isShowCode.
                val pass =  mEtPwdReal?.getTextTrim()?: ""
                val code = mEtCode?.getTextTrim()?: ""
                // Example: isPwd false, code row visible and code "" shows the code toast; the
                // same with code "1234" calls onPayClick(this, "", "1234"). The dialog stays open
                // afterwards, so the listener must dismiss it.
                if (!isPwd || !TextUtils.isEmpty(pass)){
                    // 验证码输入框可见时必须填写验证码
                    val group = mEtCode?.getParentView()
                    if (group != null && group.visibility == View.VISIBLE && TextUtils.isEmpty(code)) {
                        Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show()
                        return
                    }
                    onPayClickListener?.onPayClick(this, pass,code)
                    return
                }
                Toast.makeText(context,"密码不能为空", Toast.LENGTH_SHORT).show()
            }
            R.id.bt_exit -> {
                dismiss()
            }
        }
    }

    constructor(context: Context) : this(context, R.style.BaseDialog)


    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        initDilaog()
    }

    companion object {
        fun show(context: Context,clickListener: OnPayClickListener){
            // Default setup: code row hidden, password required.
            show(context,false,true,clickListener)
        }

        fun show(context: Context,showCode:Boolean,showPwd: Boolean,clickListener: OnPayClickListener){
            val verifyPassDialog = VerifyPassDialog(context)
            verifyPassDialog.setShowCode(showCode)
            verifyPassDialog.setShowPwd(showPwd)
            verifyPassDialog.setonPayClickListener(clickListener)
            verifyPassDialog.show()
        }
    }

    /**
     * Both callbacks are empty, so submit and get-code taps have no effect beyond the validation
     * toasts.
     */
    class OnPayClickImpl : OnPayClickListener{
        override fun onPayClick(dialogInterface: DialogInterface, password: String, code: String) {

        }

        override fun onGetCode(dialogInterface: DialogInterface, button: TimeButton?) {

        }

    }
}
