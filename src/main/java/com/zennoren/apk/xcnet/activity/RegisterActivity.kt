/*
 * Registration screen for an invited user, offering WeChat sign-in or phone-and-password
 * registration; both send the inviter's id as parentWorkerId. The WeChat path starts a login in
 * onBindClick and resumes in onActivityResult with a code, which queues registerWx, qryCustType
 * and userGetMyIndexInfo in that order. onNextRequest carries each response's token into the next
 * request and decides whether the queue continues.
 */
package com.zennoren.apk.xcnet.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.FinishCallback
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.util.FuckWeChatUtil
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.warp.checkEmpty
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.showToast
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), QueueCallback {

    // The inviter name comes from the launching intent first, then from stored preferences, and
    // otherwise falls back to an empty string. Because it is lazy, it is read once on first use.
    private val mName: String by lazy { intent?.getStringExtra("user_name")?: mPreferences.getString("shop_user_name","")?:""}
    // The inviter id is resolved the same way and is sent as parentWorkerId in both registration
    // requests.
    private val mParentId: String by lazy { intent?.getStringExtra("userId")?: mPreferences.getString("shop_user_id","")?:"" }

    override fun getLayout(): Int {
        return R.layout.activity_register
    }

    @SuppressLint("SetTextI18n")
    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // If no name was found, the hint shows only the suffix, with nothing in front of it.
        findViewById<TextView>(R.id.tv_hit).text = String.format("%s邀请您注册", mName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result that carries the code extra starts registration; a cancelled login or
        // a missing extra does nothing.
        if(resultCode == Activity.RESULT_OK && data != null && data.hasExtra(FuckWeChatUtil.PARAMS)){
            val code = data.getStringExtra(FuckWeChatUtil.PARAMS)
            val https = arrayListOf<HttpItem>()
            // registerWx must come first, because the two queries after it receive its token
            // through onNextRequest.
            https.add(HttpItem("registerWx", mapOf("app" to true, "code" to code , "parentWorkerId" to mParentId)))
            https.add(HttpItem("qryCustType"))
            https.add(HttpItem("userGetMyIndexInfo"))
            mHttpUtil.execute(https,this)
        }
    }

    // 微信登录、协议页面及手机号注册的点击处理
    fun onBindClick(v: View?) {
        if(v == tv_we_chat){
            FuckWeChatUtil.startLogin(this)
        } else if(v == tv_protocol) {
            startActivity(MicroWebActivity.createIntent(this, "file:///android_asset/html/protocol.html", IntentMenu("用户协议")))
        } else if(v == tv_private) {
            startActivity(MicroWebActivity.createIntent(this, "file:///android_asset/html/privacy.html", IntentMenu("隐私政策")))
        } else if(!cb_check.isChecked) {
            showToast("请阅读并同意用户协议及隐私政策")
        } else if (!ed_phone.checkEmpty() && !ed_pwd.checkEmpty()){
            val phone = ed_phone.getTextTrim()
            val pwd = ed_pwd.getTextTrim()
            val params = mapOf("phone" to phone , "userPwd" to pwd,  "parentWorkerId" to mParentId)
            mHttpUtil.execute(HttpItem("register", params), FinishCallback(this))
        }
    }

    override fun onHttpStart(queue: HttpQueue) {
        PromptUtil.showLoading(this,getString(R.string.loading_hit))
    }

    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        showToast(e.message?:"未知错误")
    }

    override fun onHttpFinish(queue: HttpQueue) {
        PromptUtil.dismiss(this)
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        val response = (current.response as? BaseResponse)
        if (response != null) {
            if (current.method == "registerWx" && response.isSuccess) {
                queue.setParameters("qryCustType",response.token)
            }
            if (current.method == "qryCustType" && response.isSuccess) {
                queue.setParameters("userGetMyIndexInfo",mapOf("token" to response.token))
            }
            // The queue moves on only when status equals 1, whatever the method; a missing or
            // non-BaseResponse result stops it.
            return response.status == 1
        } else {
            return false
        }
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Only the first response (registerWx or register) decides whether the success prompt
        // appears.
        if(!responses[0].isSuccess) return
        PromptUtil.show(this,true,"注册成功"){
            // Closing the prompt finishes MainActivity through mApplication; nothing happens if
            // mApplication is null.
            mApplication?.finishActivity(MainActivity::class.java)
        }
    }

    override fun isActive(queue: HttpQueue): Boolean {
        // Queue callbacks are wanted only while this activity is not finishing.
        return !isFinishing
    }
}
