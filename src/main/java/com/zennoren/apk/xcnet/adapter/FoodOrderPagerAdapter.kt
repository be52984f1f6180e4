/*
 * Supplies five tabs of reservation lists. Each tab is a FoodOrderFragment built from its tab
 * index and the matching status filter.
 */
package com.zennoren.apk.xcnet.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.zennoren.apk.xcnet.fragment.FoodOrderFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class FoodOrderPagerAdapter(fm: FragmentManager) : BaseFragmentAdapter(fm) {

    /**
     * Matches titles by index. Position 0 passes "" for all orders, and position 2 passes "1".
     */
    private val status = arrayOf("", "0", "1", "2", "3")

    /**
     * The getter builds a new array on each read. Its order must stay aligned with status, index
     * for index.
     */
    override val titles: Array<String>? get() {
        return arrayOf("全部", "已预订", "已点餐", "已支付", "已取消")
    }

    override fun createFragment(position: Int): Fragment {
        // Any position outside 0..4 throws ArrayIndexOutOfBoundsException.
        return FoodOrderFragment.newInstance(position, status[position])
    }
}
