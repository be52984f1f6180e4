/*
 * Builds each pager page as a fresh SpikeFragment. Its arguments Bundle carries a 1-based "type"
 * string and the shop id under "value".
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.SpikeFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class SpikePagerAdapter(fm: FragmentManager, private val shopId: String) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>? get() = arrayOf("秒杀预告", "正在秒杀")

    override fun createFragment(position: Int): Fragment {
        // Position 0 becomes "1" and position 1 becomes "2", in the same order as the two titles.
        val string = (position + 1).toString()
        val bundle = Bundle()
        bundle.putString("type", string)
        bundle.putString("value", shopId)
        return SpikeFragment().apply { arguments = bundle }
    }
}
