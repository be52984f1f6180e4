/*
 * Feeds a two-tab pager of followed items: position 0 builds a shop list fragment and any other
 * position a goods list fragment, with no arguments passed to either.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.CollectGoodsFragment
import com.zennoren.apk.xcnet.fragment.CollectShopFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class CollectPagerAdapter(fm: FragmentManager) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>?
        get() {
            return arrayOf("您关注的商家", "您关注的商品")
        }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            CollectShopFragment()
        } else {
            CollectGoodsFragment()
        }
    }

}
