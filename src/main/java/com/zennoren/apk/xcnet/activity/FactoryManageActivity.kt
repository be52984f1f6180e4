/*
 * Sets up a management screen titled "factory manage". It requests "factDisOrderCounts" with the
 * base class's parameters and builds the factory menu from the returned integer, using 0 when no
 * data arrives.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseManageActivity
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem

class FactoryManageActivity : BaseManageActivity() {

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.factory_manage)
    }

    override fun getHttpItem(map: Map<String, String>): HttpItem? {
        return HttpItem("factDisOrderCounts", map)
    }

    override fun getIntentMenu(httpItem: HttpItem?): List<IntentMenu> {
        return IntentMenu.createFactoryMenu(this, httpItem?.getData<Int>() ?: 0)
    }

}
