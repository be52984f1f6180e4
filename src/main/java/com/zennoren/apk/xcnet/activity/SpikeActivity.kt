/*
 * Shows spike goods tabs. BaseTabActivity takes the title from getActivityTitle and the pages from
 * a SpikePagerAdapter.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.SpikePagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.http.HttpItem

class SpikeActivity : BaseTabActivity() {
    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.spike_goods)
    }

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        // The launching intent's "value" extra goes to the adapter. If it is absent, an empty
        // string is passed instead of null.
        val value = intent.getStringExtra("value")
        return SpikePagerAdapter(fm, value ?: "")
    }
}
