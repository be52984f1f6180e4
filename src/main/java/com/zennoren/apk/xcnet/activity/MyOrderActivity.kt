/*
 * Shows a fixed order menu under the my-order title. No network item is supplied, and only the
 * first entry gets the base click handling.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseManageActivity
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.showToast

class MyOrderActivity : BaseManageActivity() {

    /**
     * No request item is supplied; the menu is built locally by createUserOrderMenu.
     */
    override fun getHttpItem(map: MutableMap<String, String?>): HttpItem?{
        return null
    }

    override fun getIntentMenu(httpItem: HttpItem?): List<IntentMenu> {
        return IntentMenu.createUserOrderMenu(this)
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.my_order)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only position 0 uses the base click handling, and every other entry just shows a fixed
        // toast.
        if (position == 0) {
            super.onItemClick(adapter, view, position)
        } else {
            showToast("功能开发中...")
        }
    }

}
