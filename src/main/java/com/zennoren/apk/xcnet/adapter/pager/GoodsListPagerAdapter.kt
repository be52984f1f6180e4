/*
 * Provides a two-tab goods pager whose tabs differ only in title; createFragment returns a new
 * GoodsListFragment with no arguments whatever the position.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.GoodsListFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class GoodsListPagerAdapter(fm: FragmentManager) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>?
        get() {
            return arrayOf<String>("最新", "销量")
        }

    override fun createFragment(position: Int): Fragment {
        return GoodsListFragment()
    }

}
