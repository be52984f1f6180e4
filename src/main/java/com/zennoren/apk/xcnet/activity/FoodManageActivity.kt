/*
 * Food management menu screen that takes its title from the food_manage string and its entries
 * from IntentMenu.createFoodMenu.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseManageActivity
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem

class FoodManageActivity : BaseManageActivity() {

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.food_manage)

    override fun getIntentMenu(httpItem: HttpItem?): List<IntentMenu> {
        return IntentMenu.createFoodMenu(this)
    }

    /**
     * Returns null, and getIntentMenu ignores its httpItem argument, so the menu is fixed.
     */
    override fun getHttpItem(map: Map<String, String>): HttpItem? = null

}
