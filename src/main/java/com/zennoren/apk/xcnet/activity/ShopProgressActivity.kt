/*
 * Shows the shop application progress screen under the same title as the opening form, supplying
 * only its layout and title.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity

class ShopProgressActivity : BaseTitleActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_shop_progress
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.shop_open)
    }
}
