/*
 * Login screen that wipes the stored session on entry, then signs in either with the typed name
 * and password or with a code returned by the WeChat login flow. Either way, getHttps builds a
 * chain of four requests, and mHttpUtil runs them with this activity as the callback.
 * onNextRequest copies each successful step's token into the parameters of the following step, and
 * stops the chain unless the status is 1. The loading prompt opens in onHttpStart and closes in
 * onHttpFinish. onHttpSuccess then picks where to go after login.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.util.FuckWeChatUtil
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.EnabledTextWatcher
import com.zendarel.kotlin.warp.apply
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.textTrim
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager

class LoginActivity : BaseActivity(), QueueCallback {

    override fun isSwipeEnable(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.activity_login
    }

    /**
     * Removes all cookies, syncs, logs out of IM and blanks the token, password and push alias. It
     * also resets center_type to "user". The saved user name is kept and prefilled, so only the
     * password must be retyped.
     */
    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        CookieSyncManager.createInstance(this)
        var cookieManager =  CookieManager.getInstance()
        cookieManager.removeAllCookie()
        CookieSyncManager.getInstance().sync()
        IMHelper.logout()
        mPreferences.apply("token", "")
        mPreferences.apply("user_pass_word", "")
        mPreferences.apply("jpush_alias", "")
        mPreferences.apply("center_type", "user")
        findViewById<DelEditText>(R.id.ed_name).setText(mPreferences.getString("user_name", ""))
    }

    override fun setListener() {
        super.setListener()
        findViewById<Button>(R.id.bt_submit).apply {
            // One watcher gets the submit button and both fields, and it is attached to both
            // fields, so an edit to either one reaches the same watcher.
            EnabledTextWatcher(this, this@LoginActivity.findViewById<DelEditText>(R.id.ed_name), this@LoginActivity.findViewById<DelEditText>(R.id.ed_pass)).apply {
                this@LoginActivity.findViewById<DelEditText>(R.id.ed_pass).addTextChangedListener(this)
                this@LoginActivity.findViewById<DelEditText>(R.id.ed_name).addTextChangedListener(this)
            }
        }
    }

    /**
     * Matches the clicked view against each known view. A view that matches none does nothing. The
     * submit button starts password login because getHttps is called without a code.
     */
    fun onBindClick(view: View?) {
        if (view == findViewById<TextView>(R.id.tv_login_privacy)) {
            startActivity(MicroWebActivity.createIntent(this, "file:///android_asset/html/privacy.html", IntentMenu("隐私政策")))
        } else if (view == findViewById<TextView>(R.id.tv_login_agreement)) {
            startActivity(MicroWebActivity.createIntent(this, "file:///android_asset/html/protocol.html", IntentMenu("用户协议")))
        } else if (view == findViewById<TextView>(R.id.tv_register)) {
            startActivity(RegisterActivity::class.java)
        } else if (view == findViewById<TextView>(R.id.tv_we_chat)) {
            FuckWeChatUtil.startLogin(this)
        } else if (view == findViewById<Button>(R.id.bt_submit)) {
            mHttpUtil.execute(getHttps(), this)
        } else if (view == findViewById<TextView>(R.id.tv_about)) {
            startActivity(AboutActivity::class.java)
        } else if (view == findViewById<TextView>(R.id.tv_find)) {
            startActivity(VerificationActivity::class.java,"type",7)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result carrying the FuckWeChatUtil.PARAMS extra starts WeChat login. If that
        // extra's string is null, getHttps receives null and builds a password login instead.
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FuckWeChatUtil.PARAMS)) {
            mHttpUtil.execute(getHttps(data.getStringExtra(FuckWeChatUtil.PARAMS)), this)
        }
    }

    /**
     * Order matters because onNextRequest forwards tokens step by step. With a code the chain is
     * wx_login_app, qryCustType, userGetMyIndexInfo, imPwd. Without one, phoneLogin replaces the
     * first item. platform falls back to an empty string when shop_user_id is unset.
     */
    private fun getHttps(code: String? = null): ArrayList<HttpItem> {
        var https = ArrayList<HttpItem>()
        var platform = mPreferences.getString("shop_user_id", "") ?: ""
        if (code != null) {
            https.add(HttpItem("wx_login_app", mapOf("code" to code, "platform" to platform)))
        } else {
            var name = findViewById<DelEditText>(R.id.ed_name).textTrim
            var pass = findViewById<DelEditText>(R.id.ed_pass).textTrim
            https.add(HttpItem("phoneLogin", mapOf("userId" to name, "userPwd" to pass, "platform" to platform)))
        }
        https.add(HttpItem("qryCustType"))
        https.add(HttpItem("userGetMyIndexInfo"))
        https.add(HttpItem("imPwd"))
        return https
    }

    override fun onHttpStart(queue: HttpQueue) {
        PromptUtil.showLoading(this, getString(R.string.loading_hit))
    }

    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        // The first item is the login request, so an error anywhere in a WeChat-started chain
        // shows the dialog instead of a toast. Choosing index 2 opens registration.
        if(queue.queue[0].method == "wx_login_app"){
            NormalDialog.show(this, e.message ?: "未知错误", arrayOf("取消", "去注册")) { dialog, index ->
                dialog?.dismiss()
                if (index == 2) {
                    startActivity(RegisterActivity::class.java)
                }
            }
        }else{
            showToast(e.message ?: "未知错误")
        }
    }

    override fun onHttpFinish(queue: HttpQueue) {
        PromptUtil.dismiss(this)
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // A response that is not a BaseResponse stops the chain.
        var response = current.response as? BaseResponse
        if (response != null) {
            if (current.method == "wx_login_app" || current.method == "phoneLogin") {
                if (response.isSuccess) {
                    // The login step passes the bare token, while later steps wrap it in a map
                    // under "token".
                    queue.setParameters("qryCustType", response.token)
                }
            }
            if (current.method == "qryCustType" && response.isSuccess) {
                queue.setParameters("userGetMyIndexInfo", mapOf("token" to response.token))
            }
            if (current.method == "userGetMyIndexInfo" && response.isSuccess) {
                queue.setParameters("imPwd", mapOf("token" to response.token))
            }
            // isSuccess only controls token forwarding; whether the next request runs depends on
            // status being exactly 1.
            return response.status == 1
        }
        return false
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // If the login response itself failed, nothing is shown and the screen stays open.
        if (!responses[0].isSuccess) {
            return
        }
        LogUtil.e("onHttpSuccess", activitySize().toString())
        PromptUtil.show(this, true, "登录成功") {
            // For a native home with more than one activity open, a two-activity stack that
            // includes FuckWeChatActivity opens MainActivity, and any other stack returns result
            // code 100 to the caller. An H5 home always opens MainActivity. Every branch then
            // finishes this screen.
            if (CxcAppUtil.nativeFragment(mShopHome) && activitySize() > 1) {//原生页面
                if (activitySize() == 2 && mApplication?.checkActivity(FuckWeChatActivity::class.java) == true) {//微信
                    startActivity(MainActivity::class.java)
                } else {
                    setResult(100)
                }
            } else {//H5页面
                startActivity(MainActivity::class.java)
            }
            finish()
        }
    }

    /**
     * Reports inactive as soon as the activity begins finishing.
     */
    override fun isActive(queue: HttpQueue): Boolean {
        return !isFinishing
    }

}
