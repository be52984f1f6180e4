/*
 * Runs one WeChat action, chosen by the TYPE extra, and then reports the outcome or closes. The
 * actions are login authorization, app payment and sharing. onCreate and onNewIntent dispatch in
 * the same way. Results arrive through three callback interfaces. The authorization code goes to
 * FuckWeChatUtil.loginSuccess, and the payment id goes to paySuccess, each with the package and
 * activity names from the intent. Payment error or cancel, and every share outcome except
 * progress, end the activity. The back key is overridden to do nothing, so leaving depends on
 * these callbacks.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bilibili.socialize.share.core.BiliShare
import com.bilibili.socialize.share.core.BiliShareConfiguration
import com.bilibili.socialize.share.core.SocializeListeners
import com.bilibili.socialize.share.core.SocializeMedia
import com.bilibili.socialize.share.core.shareparam.BaseShareParam
import com.bilibili.socialize.share.download.DefaultImageDownloader
import com.zennoren.apk.xcnet.bean.PayData
import com.zennoren.apk.xcnet.util.FuckWeChatUtil
import com.zennoren.apk.xcnet.util.IWXAPIUtil
import com.zennoren.apk.xcnet.util.PayUtil
import com.zendarel.kotlin.warp.showToast
import org.json.JSONObject

class FuckWeChatActivity : Activity(), IWXAPIUtil.Callback, SocializeListeners.ShareListener, PayUtil.OnPayCallback {

    /**
     * Built lazily on the first share; it registers the WeChat app id and a DefaultImageDownloader
     * for share images.
     */
    private val configuration: BiliShareConfiguration by lazy {
        BiliShareConfiguration
                .Builder(this)
                .weixin("YOUR_WECHAT_APP_ID")
                .imageDownloader(DefaultImageDownloader())
                .build()
    }
    /**
     * Applies this activity's configuration to the global BiliShare instance on first use.
     */
    private val shareClient: BiliShare by lazy {
        BiliShare.global().apply { config(configuration) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or unknown type starts nothing, and with back disabled the activity then stays
        // open.
        val type = intent?.getStringExtra(FuckWeChatUtil.TYPE)
        if (type == FuckWeChatUtil.LOGIN_TAG) {
            IWXAPIUtil.getIWXAPI(this).wxAccessCode()
        } else if (type == FuckWeChatUtil.PAY_TAG) {
            val params = intent.getStringExtra(FuckWeChatUtil.PARAMS)
            val order = intent.getStringExtra(FuckWeChatUtil.ORDER)
            // The PARAMS extra becomes the redirectUrl and ORDER the order number; "WX_APP" sets
            // the pay type for PayUtil.pay.
            val payData = PayData().apply {
                redirectUrl = params
                orderNo = order
                payType = "WX_APP"
            }
            PayUtil.pay(this, payData, this)
        } else if (type == FuckWeChatUtil.SHARE_TAG) {
            val params = intent?.getParcelableExtra<BaseShareParam?>(FuckWeChatUtil.PARAMS)
            val name = intent?.getStringExtra(FuckWeChatUtil.NAME) ?: "weixin"
            // The name defaults to "weixin"; Enum.valueOf throws IllegalArgumentException unless
            // it exactly matches a SocializeMedia constant name.
            val platform = SocializeMedia.valueOf(name)
            shareClient?.share(this, platform, params, this)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Repeats the onCreate dispatch, reading extras from the newly delivered intent.
        val type = intent?.getStringExtra(FuckWeChatUtil.TYPE)
        if (type == FuckWeChatUtil.LOGIN_TAG) {
            IWXAPIUtil.getIWXAPI(this).wxAccessCode()
        } else if (type == FuckWeChatUtil.PAY_TAG) {
            val params = intent?.getStringExtra(FuckWeChatUtil.PARAMS)
            val order = intent?.getStringExtra(FuckWeChatUtil.ORDER)
            val payData = PayData().apply {
                redirectUrl = params
                orderNo = order
                payType = "WX_APP"
            }
            PayUtil.pay(this, payData, this)
        } else if (type == FuckWeChatUtil.SHARE_TAG) {
            val params = intent?.getParcelableExtra<BaseShareParam?>(FuckWeChatUtil.PARAMS)
            val name = intent?.getStringExtra(FuckWeChatUtil.NAME) ?: "weixin"
            val platform = SocializeMedia.valueOf(name)
            shareClient?.share(this, platform, params, this)
        }
    }

    /** 获取微信授权码成功 */
    override fun onCodeSuccess(code: String?) {
        // The intent property here is the launching intent, because onNewIntent does not call
        // setIntent, so these names come from the first launch.
        val packageName = intent?.getStringExtra(FuckWeChatUtil.PACKAGE) ?: ""
        val activityName = intent?.getStringExtra(FuckWeChatUtil.ACTIVITY) ?: ""
        // A null code is passed on as an empty string.
        FuckWeChatUtil.loginSuccess(this, packageName, activityName, code ?: "")
    }

    /** 获取微信授权码失败 */
    override fun onCodeError() {
        // Closes with RESULT_OK even though no code was obtained.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    /** 支付开始 */
    override fun onStart(type: String?) {

    }

    /** 支付成功 */
    override fun onSuccess(type: String?, id: String, json: JSONObject) {
        val packageName = intent?.getStringExtra(FuckWeChatUtil.PACKAGE) ?: ""
        val activityName = intent?.getStringExtra(FuckWeChatUtil.ACTIVITY) ?: ""
        // Only the payment id is forwarded; the json payload is not used.
        FuckWeChatUtil.paySuccess(this, packageName, activityName, id)
    }

    /** 支付失败 */
    override fun onError(type: String?, errorMsg: String) {
        // Shows the payment error text before closing.
        showToast(errorMsg)
        super.finish()
    }

    /** 支付取消 */
    override fun onCancel(type: String?) {
        super.finish()
    }

    /** 支付结束 */
    override fun onFinish(type: String?) {
    }

    /**
     * Any share success closes the activity; the result code is not checked.
     */
    override fun onSuccess(type: SocializeMedia?, code: Int) {
        super.finish()
    }

    override fun onCancel(type: SocializeMedia?) {
        super.finish()
    }

    /**
     * Progress and start events for sharing are ignored; only the final outcomes close the screen.
     */
    override fun onProgress(type: SocializeMedia?, progressDesc: String?) {
    }

    override fun onError(type: SocializeMedia?, code: Int, error: Throwable?) {
        super.finish()
    }

    override fun onStart(type: SocializeMedia?) {
    }

    /**
     * Empty body, so back presses are swallowed while a WeChat action is pending.
     */
    override fun onBackPressed() {

    }

}
