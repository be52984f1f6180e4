/*
 * Supplies three order-status pages to a fragment pager, picking one of four order fragment
 * classes per page from the order and shop types in the caller's bundle. Each page gets its own
 * copy of that bundle with an orderStatus number added, so the fragment learns both the caller's
 * settings and which tab it sits on.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.CargoOrderFragment2
import com.zennoren.apk.xcnet.fragment.CargoOrderFragment3
import com.zennoren.apk.xcnet.fragment.CargoOrderFragment4
import com.zennoren.apk.xcnet.fragment.CargoOrderFragment5
import com.zendarel.kotlin.base.BaseFragmentAdapter

class CargoOrderPagerAdapter(fm: FragmentManager, private val bundle: Bundle?) : BaseFragmentAdapter(fm) {
    override val titles: Array<String>?
        get() = arrayOf("待发货", "待收货", "已收货")

    override fun createFragment(position: Int): Fragment {
        // Clones the caller's bundle so that adding orderStatus below changes only this page's
        // arguments and not the shared bundle; with no bundle a fresh empty one is used.
        val arguments = bundle?.clone() as? Bundle ?: Bundle()
        // Missing values fall back to shopType 1 and orderType 2, whether the bundle is null or
        // just lacks the key.
        val shopType = bundle?.getInt("shopType", 1) ?: 1
        val orderType = bundle?.getInt("orderType", 2) ?: 2
        // Tabs 0, 1 and 2 map to orderStatus 2, 3 and 4.
        arguments.putInt("orderStatus", position + 2)
        val fragment: Fragment
        // orderType 2 uses Fragment2 on every tab; otherwise only tab 0 depends on shopType, e.g.
        // orderType 1 with shopType 3 gives Fragment3 on tab 0 and Fragment4 on tabs 1 and 2.
        fragment = if (orderType == 2) {
            CargoOrderFragment2()
        } else if (position == 0 && shopType == 1) {
            CargoOrderFragment5()
        } else if (position == 0) {
            CargoOrderFragment3()
        } else {
            CargoOrderFragment4()
        }
        fragment.arguments = arguments
        return fragment
    }

}
