/*
 * Receives WeChat SDK responses for login and message sharing, hands results to in-app callbacks,
 * shows a toast and then closes. Each launch or new intent is passed to the SDK's handleIntent
 * with this activity as the handler, which leads to onResp.
 */
package com.zennoren.apk.xcnet.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.zennoren.apk.xcnet.CxcApplication
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.util.IWXAPIUtil
import com.zendarel.kotlin.warp.showToast
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * describe: 微信事件监听器
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private val mIWXAPIUtil: IWXAPIUtil by lazy {
        IWXAPIUtil.getIWXAPI(this@WXEntryActivity)
    }
    private val mApplication: CxcApplication? by lazy {
        application as? CxcApplication
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIWXAPIUtil.mWXAPI.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent)
        mIWXAPIUtil.mWXAPI.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {

    }

    override fun onResp(resp: BaseResp) {
        // The callback is looked up from the application on each response; if it is absent, auth
        // results are dropped but the activity still finishes.
        val callback: IWXAPIUtil.Callback? = mApplication?.getActivitySingle(IWXAPIUtil.Callback::class.java)
        when (resp.type) {
            //微信授权
            1 -> {
                if (resp.errCode == 0) {
                    callback?.onCodeSuccess((resp as SendAuth.Resp).code)
                    finish()
                } else {
                    callback?.onCodeError()
                    finish()
                }
                // Returns early, so auth results never reach the toast switch below.
                return
            }
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                //分享成功，积分返利
                if (resp.errCode == 0) {
                    // A successful share calls scoreWin on the web activity's agent, then falls
                    // through to the toast switch.
                    mApplication?.getActivitySingle(MicroWebActivity::class.java)?.microAgent?.scoreWin()
                }

            }
        }
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                // A successful share shows no toast; for example, a share with code 0 only awards
                // the score and finishes.
                if (resp.type != ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    showToast("登录成功")
                }
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> showToast("用户取消")
            BaseResp.ErrCode.ERR_AUTH_DENIED -> showToast("用户授权失败")
            BaseResp.ErrCode.ERR_SENT_FAILED -> showToast("发送出错")
            BaseResp.ErrCode.ERR_UNSUPPORT -> showToast("微信版本太低,不支持分享")
            else -> showToast("失败")
        }
        finish()
    }
}
