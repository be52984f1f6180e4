/*
 * Receives WeChat pay results. The SDK's handleIntent, called on create and on each new intent,
 * dispatches to onResp, which forwards a PayResp to PayUtil.onWXResp or shows a failure toast.
 */
package com.zennoren.apk.xcnet.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.zennoren.apk.xcnet.util.IWXAPIUtil
import com.zennoren.apk.xcnet.util.PayUtil
import com.zendarel.kotlin.warp.showToast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 描述 : 微信支付回调
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private val mIWXAPIUtil: IWXAPIUtil by lazy {
        IWXAPIUtil.getIWXAPI(this@WXPayEntryActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIWXAPIUtil.mWXAPI.handleIntent(this.intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the intent being handled.
        setIntent(intent)
        mIWXAPIUtil.mWXAPI.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {
    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp is PayResp) {
            PayUtil.onWXResp(baseResp)
        } else {
            showToast("微信支付失败")
        }
        // Finishes on every response, whether or not it is a PayResp, so the activity never
        // remains after handling a result.
        finish()
    }
}
