/*
 * Tabbed food-order screen; FoodOrderPagerAdapter builds the pages on the fragment manager from
 * BaseTabActivity, and the title comes from food_order.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.FoodOrderPagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.http.HttpItem

class FoodOrderActivity : BaseTabActivity() {

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.food_order)

    /**
     * The response is ignored, so the tabs depend only on FoodOrderPagerAdapter.
     */
    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        val adapter = FoodOrderPagerAdapter(fm)
        return adapter
    }

}
