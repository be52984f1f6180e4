/*
 * Gives a two-tab pager the titles "互动" and "简介", with one fragment per tab built from the same
 * LiveInfo.
 */
package com.test

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.zendarel.kotlin.base.BaseFragmentAdapter

class LiveWatchPagerAdapter(fm: FragmentManager, private val info: LiveInfo) :
    BaseFragmentAdapter(fm) {

    override val titles: Array<String>? get() {
        return arrayOf("互动", "简介")
    }

    /**
     * Position 0 gets the chat fragment, and every other position gets the intro fragment.
     */
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) LiveChatFragment.newInstance(info) else LiveIntroFragment.newInstance(
            info
        )
    }
}
