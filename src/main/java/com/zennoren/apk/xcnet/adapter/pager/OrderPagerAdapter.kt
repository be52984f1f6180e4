/*
 * Shows six order tabs that all use OrderFragment, differing only in the status string passed
 * along with the fixed type.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.OrderFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class OrderPagerAdapter(fm: FragmentManager, private val type: Int) : BaseFragmentAdapter(fm) {
    /**
     * Index-aligned with titles: position 0 sends the blank entry and positions 1 to 5 send "1" to
     * "5".
     */
    private val status: Array<String> = arrayOf("", "1", "2", "3", "4", "5")
    override val titles: Array<String>?
        get() {
            return arrayOf("全部", "待付款", "待发货", "待收货", "已收货", "已取消")
        }

    override fun createFragment(position: Int): Fragment {
        return OrderFragment.newInstance(type, status[position])
    }
}
