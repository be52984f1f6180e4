/*
 * Builds the bottom-tab pages of the home screen, choosing the tab set from the shop home key
 * mShopHome held by the base adapter. titles, icons and createFragment each branch on the same
 * four cases (bjHome, gylHome, yybbHome and any other value). Within each case the same position
 * indexes the title, the icon and the page, so all three must change together.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHomePagerAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.fragment.MessageFragment
import com.zennoren.apk.xcnet.fragment.NewsListFragment
import com.zennoren.apk.xcnet.fragment.ShareFragment

class MainPagerAdapter(fm: FragmentActivity, center: String, shopHome: String, webId: String) : BaseHomePagerAdapter(fm, center, shopHome, webId) {

    override val titles: Array<String>?
        get() {
            // bjHome and the default case both have four tabs, yybbHome three and gylHome one.
            return if ("bjHome" == mShopHome) {
                arrayOf("首页", "咨询", "动态", "我的")
            } else if ("gylHome" == mShopHome) {
                arrayOf("我的")
            } else if ("yybbHome" == mShopHome) {
                arrayOf("首页", "聊天", "我的")
            } else {
                arrayOf("首页", "共享", "聊天", "我的")
            }
        }

    /**
     * Same cases as titles in a different order; each icon array must stay the same length as its
     * title array.
     */
    override val icons: IntArray
        get() {
            return if ("bjHome" == mShopHome) {
                intArrayOf(R.drawable.tab_selector_home, R.drawable.tab_selector_local, R.drawable.tab_selector_car, R.drawable.tab_selector_self)
            } else if ("yybbHome" == mShopHome) {
                intArrayOf(R.drawable.tab_selector_home, R.drawable.tab_selector_msg, R.drawable.tab_selector_self)
            } else if ("gylHome" == mShopHome) {
                intArrayOf(R.drawable.tab_selector_self)
            } else {
                intArrayOf(R.drawable.tab_selector_home, R.drawable.tab_selector_local, R.drawable.tab_selector_msg, R.drawable.tab_selector_self)
            }
        }

    override fun createFragment(position: Int): Fragment {
        // fm here is the activity, so it can resolve the app name used as the home page title.
        val title = fm.getString(R.string.app_name) ?: ""
        // Passes the drawable's resource id as text, not a URL.
        val imgUrl = R.drawable.zxc_youya.toString()
        // Positions past the last named case fall to the final else, so in bjHome position 3 or
        // higher opens the web page.
        return if ("bjHome" == mShopHome) {
            if (position == 0) {
                BaseShopFragment.getHomeFragment(mShopHome, mWebId, title, imgUrl)
            } else if (position == 1) {
                NewsListFragment.newInstance(mWebId, "info")
            } else if (position == 2) {
                NewsListFragment.newInstance(mWebId, "activities")
            } else {
                BaseShopFragment.getWebFragment("https://web.mall.example/mobile2/#/bjOgoods")
            }
        } else if ("yybbHome" == mShopHome) {
            if (position == 0) {
                BaseShopFragment.getHomeFragment(mShopHome, mWebId, title, imgUrl)
            } else if (position == 1) {
                MessageFragment()
            } else {
                // For example yybbHome position 1 gives MessageFragment, matching the chat title
                // and message icon at index 1.
                getSelfFragment()
            }
        } else if ("gylHome" == mShopHome) {
            // gylHome has a single tab, so position is ignored.
            getSelfFragment()
        } else {
            if (position == 0) {
                BaseShopFragment.getHomeFragment(mShopHome, mWebId, title, imgUrl)
            } else if (position == 1) {
                ShareFragment()
            } else if (position == 2) {
                MessageFragment()
            } else {
                getSelfFragment()
            }
        }

    }

}
