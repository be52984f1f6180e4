/*
 * A management screen whose menu is fixed and loads without any request.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseManageActivity
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem

class HairdrManageActivity : BaseManageActivity() {

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.hairdr_manage)
    }

    override fun getHttpItem(map: MutableMap<String, String>): HttpItem? {
        // With no request to make, the menu below does not depend on a response.
        return null
    }

    /**
     * httpItem is ignored and the same hairdresser menu comes back each time.
     */
    override fun getIntentMenu(httpItem: HttpItem?): List<IntentMenu> {
        return IntentMenu.createHairdrMenu()
    }

}
