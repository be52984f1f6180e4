/*
 * Gives an effect-records pager either three tabs (mType 0) or one, each an EffectFragment told
 * its tab position and the type through its arguments bundle.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.EffectFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

/**
 * 效果
 */
class EffectPagerAdapter(fm: FragmentManager, private val mType: Int) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>?
        get() {
            return if (mType == 0) {
                arrayOf("全部", "未处理", "已处理")
            } else {
                arrayOf("全部")
            }
        }

    override fun createFragment(position: Int): Fragment {
        val fragment = EffectFragment()
        // The bundle is assigned first so the safe calls below always write into it; type is the
        // same on every tab.
        fragment.arguments = Bundle()
        fragment.arguments?.putInt("position", position)
        fragment.arguments?.putInt("type", mType)
        return fragment
    }

}
