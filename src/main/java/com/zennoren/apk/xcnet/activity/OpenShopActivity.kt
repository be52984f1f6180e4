/*
 * Declares a screen built on BaseSignActivity that supplies the layout, network-load and
 * success-callback overrides that base class asks for.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.http.HttpItem

class OpenShopActivity : BaseSignActivity() {

    override fun getLayout(): Int = throw NotImplementedError("An operation is not implemented: not implemented")

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        throw NotImplementedError("An operation is not implemented: not implemented")
    }
}
