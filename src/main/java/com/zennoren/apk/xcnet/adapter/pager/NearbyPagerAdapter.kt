/*
 * Pairs a nearby shops tab with a hot goods tab; only the goods fragment gets arguments, the code
 * string taken from the launching intent.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.NearbyGoodsFragment
import com.zennoren.apk.xcnet.fragment.NearbyShopFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class NearbyPagerAdapter(fm: FragmentManager, private val intent: Intent?) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>?
        get() {
            return arrayOf("附近商家", "热销商品")
        }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            NearbyShopFragment()
        } else {
            val fragment = NearbyGoodsFragment()
            val bundle = Bundle()
            // Falls back to an empty string when the intent is null or has no code extra, so the
            // fragment always finds the key.
            bundle.putString("code", intent?.getStringExtra("code") ?: "")
            fragment.arguments = bundle
            fragment
        }
    }
}
