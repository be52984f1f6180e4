/*
 * Serves two tabs of captured and uncaptured items, each a GrabFragment that reads its tab index
 * from the position argument.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.fragment.GrabFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

/**
 * 抓取的适配器
 */
class GrabPagerAdapter(fm: FragmentManager) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>?
        get() {
            return arrayOf("已抓取", "未抓取")
        }

    override fun createFragment(position: Int): Fragment {
        val fragment = GrabFragment()
        // Assigning the bundle before putInt means the safe call below always finds it.
        fragment.arguments = Bundle()
        fragment.arguments?.putInt("position", position)
        return fragment
    }
}
