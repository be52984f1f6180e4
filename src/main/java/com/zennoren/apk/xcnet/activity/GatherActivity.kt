/*
 * Shows the shop's payment-collection QR code. loadNetworkData requests "ShopGetShopAccount", and
 * onHttpSuccess puts the returned account string into a payment page address and draws it as a QR
 * bitmap.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.widget.ImageView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseGatherActivity
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.zxing.utils.ZXingUtils

class GatherActivity : BaseGatherActivity() {

    override fun getLayout(): Int = R.layout.activity_gather

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.gather_code)

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        // Sends only the token map; the keyword is not used.
        val httpItem = HttpItem("ShopGetShopAccount", tokenMap())
        mHttpUtil.execute(httpItem, this)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // A null data field returns early and leaves the ImageView without a code.
        val res = responses[0].data as String? ?: return
        // The account string is inserted as the id query parameter of the payment page address.
        val url = String.format("https://web.shop.example/mobile2/#/smpay?id=%s", res)
        findViewById<ImageView>(R.id.iv_gather_code).setImageBitmap(ZXingUtils.createQRImage(url, 400))
    }

}
