/*
 * Home pager base whose own page depends on mCenter: "shop" gives ShopCenterFragment, "anchor"
 * gives ShopCenterFragment2, and anything else gives UserCenterFragment. setShopCenter changes the
 * value and notifies the pager. getItemPosition returns POSITION_NONE for those three classes, so
 * the pager discards them and requests a fresh page.
 */
package com.zennoren.apk.xcnet.base

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.PagerAdapter

import com.zennoren.apk.xcnet.fragment.ShopCenterFragment
import com.zennoren.apk.xcnet.fragment.ShopCenterFragment2
import com.zennoren.apk.xcnet.fragment.UserCenterFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

abstract class BaseHomePagerAdapter(val fm: FragmentActivity, mCenter: String, mShopHome: String, mWebId: String) : BaseFragmentAdapter(fm.supportFragmentManager) {
    fun isUseCache(): Boolean = false
    var mCenter: String = mCenter
    var mShopHome: String = mShopHome
    var mWebId: String = mWebId

    abstract val icons: IntArray

    fun setShopCenter(center: String) {
        mCenter = center
        notifyDataSetChanged()
    }

    /**
     * Returns a new fragment on every call, so the result follows the current mCenter.
     */
    fun getSelfFragment(): Fragment = if (mCenter == "shop") {
        ShopCenterFragment()
    } else if (mCenter == "anchor") {
        ShopCenterFragment2()
    } else {
        UserCenterFragment()
    }

    override fun getItemPosition(any: Any): Int {
        return if (any is ShopCenterFragment || any is UserCenterFragment || any is ShopCenterFragment2) {
            PagerAdapter.POSITION_NONE
        } else {
            super.getItemPosition(any)
        }
    }

}
