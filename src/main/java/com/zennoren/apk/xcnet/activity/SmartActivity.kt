/*
 * Shows the smart user tabs. BaseTabActivity takes the title from getActivityTitle and the pages
 * from a SmartPagerAdapter built on the given FragmentManager; any response is ignored.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.SmartPagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.http.HttpItem

class SmartActivity : BaseTabActivity() {

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.user_smart)

    }

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        return SmartPagerAdapter(fm)
    }
}
