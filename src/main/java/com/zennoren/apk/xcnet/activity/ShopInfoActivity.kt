/*
 * Tabbed screen of shop details. Its pages come from a ShopInfoPagerAdapter built with the
 * intent's "webId" extra, and its tabs scroll. After the base setup, the pager jumps to the page
 * given by the "position" extra.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout.MODE_SCROLLABLE
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.ShopInfoPagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.http.HttpItem

/**
 *   店铺资料
 */
class ShopInfoActivity : BaseTabActivity() {

    /**
     * Scrollable tabs are used whatever the adapter holds.
     */
    override fun getTabMode(adapter: PagerAdapter): Int = MODE_SCROLLABLE

    override fun getActivityTitle(intent: Intent?) = getString(R.string.shop_info_details)

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        return ShopInfoPagerAdapter(fm, intent.getStringExtra("webId"))
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // Runs after the base initialisation; a missing intent or extra selects the first page.
        mViewPager?.currentItem = intent?.getIntExtra("position", 0) ?: 0
    }

}
