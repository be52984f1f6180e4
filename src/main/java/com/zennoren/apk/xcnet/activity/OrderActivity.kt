/*
 * Hosts the user's orders in tabs: the pager adapter receives the intent's "type" extra, and the
 * "position" extra picks which tab opens first.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.OrderPagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.http.HttpItem

class OrderActivity : BaseTabActivity(){

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.my_order)

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter
        = OrderPagerAdapter(fm, intent?.getIntExtra("type", 3) ?: 3)

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        val position = intent?.getIntExtra("position", 0) ?: 0
        // Runs after super.initActivity; the safe call leaves the page unchanged when mViewPager
        // is null, and a missing extra selects the first tab.
        mViewPager?.currentItem = position
    }
}
