/*
 * Builds a pager in which every page is a SmartFragment. The page index is passed on 1-based, so
 * position 0 gives 1 and position 1 gives 2.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.SmartFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class SmartPagerAdapter(fm: FragmentManager) : BaseFragmentAdapter(fm) {
    override val titles: Array<String>? get() = arrayOf("您喜欢的商家", "您喜欢的商品")

    override fun createFragment(position: Int): Fragment {
        return SmartFragment.newInstance(position + 1)
    }
}
