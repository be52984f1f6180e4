/*
 * Builds the two goods-list tabs for one shop and class, passing webId and className unchanged to
 * every page.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.GoodsMoreFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class GoodsMorePagerAdapter(fm: FragmentManager, private val webId: String, private val className: String) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>?
        get() {
            return arrayOf("最新", "销量")
        }

    override fun createFragment(position: Int): Fragment {
        // The second argument counts positions backwards from count; with count 2, position 0
        // sends "1" and position 1 sends "0".
        return GoodsMoreFragment.newInstance(webId, (count - position - 1).toString(), className)
    }

}
