/*
 * Wraps one shared WeChat SDK handle used for login authorization, payment and install checks. The
 * first getIWXAPI call builds the instance from the application context, creating the API object
 * and registering the app id. Every later call returns that same object, and requests are sent
 * through it with no further setup.
 */
package com.zennoren.apk.xcnet.util

import android.content.Context
import com.zendarel.kotlin.util.LogUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

class IWXAPIUtil private constructor(context: Context) {
    companion object {
        const val APP_ID = "YOUR_WECHAT_APP_ID"
        private var mIWXAPIUtil: IWXAPIUtil? = null

        /**
         * Double-checked creation: the first caller's context is used, and contexts passed later
         * are ignored.
         */
        fun getIWXAPI(context: Context): IWXAPIUtil {
            if (mIWXAPIUtil == null) {
                synchronized(IWXAPIUtil::class.java) {
                    if (mIWXAPIUtil == null) {
                        LogUtil.e("MicroMsg", "getIWXAPI")
                        mIWXAPIUtil = IWXAPIUtil(context.applicationContext)
                    }
                }
            }
            return mIWXAPIUtil!!
        }
    }

    var mWXAPI: IWXAPI

    init {
        mWXAPI = WXAPIFactory.createWXAPI(context.applicationContext, null)
        mWXAPI.registerApp(APP_ID)
    }


    /**
     * Listener shape for login results: either an auth code, which may be null, or an error.
     */
    interface Callback {
        fun onCodeSuccess(code: String?)

        fun onCodeError()
    }


    fun wxAccessCode() {
        val req = SendAuth.Req()
        // Requests the user-info scope; the state string travels with the request so the reply can
        // be matched to it.
        req.scope = "snsapi_userinfo"
        req.state = "xc_sdk_login"
        mWXAPI.sendReq(req)
    }

    @Throws(Exception::class)
    fun wxPay(params: String) {
        // Malformed JSON throws from this constructor, hence the declared Exception; missing keys
        // become empty strings.
        val param = JSONObject(params)
        val req = PayReq()
        req.appId = param.optString("appid")
        req.partnerId = param.optString("partnerid")
        req.prepayId = param.optString("prepayid")
        req.packageValue = param.optString("package")
        req.nonceStr = param.optString("noncestr")
        // optLong accepts a number or a numeric string and gives 0 when the key is absent, so the
        // timestamp becomes, for example, "12345" or "0".
        req.timeStamp = param.optLong("timestamp").toString()
        req.sign = param.optString("sign")
        mWXAPI.sendReq(req)
    }

    fun checkWXAPI(): Boolean {
        // Requires the app to be installed and its supported API level to reach the threshold; the
        // level is not queried when the app is absent.
        return mWXAPI.isWXAppInstalled && mWXAPI.getWXAppSupportAPI() >= 570425345
    }
}
