/*
 * Supplies a two-page fragment pager for one shop. Position 0 builds a ShopInfoFragment and every
 * other position builds a ShopPhotoFragment, both from the same webId.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.ShopInfoFragment
import com.zennoren.apk.xcnet.fragment.ShopPhotoFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class ShopInfoPagerAdapter(fm: FragmentManager, private val webId: String) : BaseFragmentAdapter(fm) {
    override val titles: Array<String>? get() = arrayOf("简介", "照片")
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            ShopInfoFragment.newInstance(webId)
        } else {
            ShopPhotoFragment.newInstance(webId)
        }
    }
}
