/*
 * Splits a goods page into two tabs: position 0 is the native detail fragment and any other
 * position the web detail fragment, both created through their own newInstance factories without
 * arguments.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.GoodsDetailFragment
import com.zennoren.apk.xcnet.fragment.GoodsWebFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class GoodsDetailPagerAdapter(fm: FragmentManager) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>?
        get() {
            return arrayOf("商品", "详情")
        }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            GoodsDetailFragment.newInstance()
        } else {
            GoodsWebFragment.newInstance()
        }
    }


}
