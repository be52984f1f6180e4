/*
 * Builds a shared shops tab and a points exchange tab; only the goods fragment on the second tab
 * is given arguments.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.ShareGoodsFragment
import com.zennoren.apk.xcnet.fragment.ShareShopFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class SharePagerAdapter(fm: FragmentManager) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>?
        get() {
            return arrayOf("共享商家", "积分兑换")
        }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            ShareShopFragment()
        } else {
            val fragment = ShareGoodsFragment()
            val bundle = Bundle()
            // Every goods instance gets mode "2", while the shop tab at position 0 receives no
            // bundle at all.
            bundle.putString("mode", "2")
            fragment.arguments = bundle
            fragment
        }
    }
}
