/*
 * Tab screen for cargo orders with page swiping turned off. The title is chosen from the
 * "shopType" (default 1) and "orderType" (default 2) extras, and the pager adapter receives all
 * the intent's extras.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import com.zennoren.apk.xcnet.adapter.pager.CargoOrderPagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.http.HttpItem

class CargoOrderActivity : BaseTabActivity() {

    override fun getViewPagerScroll(): Boolean = false

    override fun getActivityTitle(intent: Intent?): String {
        // Only the pairs 1/2, 1/9, 0/2 and 0/9 get a specific title; for example, shopType 0 with
        // orderType 5 falls through to the base title.
        val shopType = if(intent != null) intent.getIntExtra("shopType", 1) else 1
        val orderType = if(intent != null) intent.getIntExtra("orderType", 2) else 2
        if(shopType == 1){
            if(orderType == 2){
                return "厂家进货订单"
            }else if(orderType == 9){
                return "厂家补货订单"
            }
        }else if(shopType == 0){
            if(orderType == 2){
                return "配送点进货订单"
            }else if(orderType == 9){
                return "配送点补货订单"
            }
        }  
        return super.getActivityTitle(intent)
    }

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        // The whole extras bundle is handed over, so the pager sees the same keys the title was
        // chosen from.
        val extras = intent.extras
        return CargoOrderPagerAdapter(fm, extras)
    }
}
