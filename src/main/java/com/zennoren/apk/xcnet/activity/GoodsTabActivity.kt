/*
 * Loads a shop's goods classes with "shopGetShopInClassList" for the web id and turns each class
 * into one pager tab. An "all" tab is placed in front.
 */
package com.zennoren.apk.xcnet.activity

import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import com.zennoren.apk.xcnet.adapter.pager.GoodsTabPagerAdapter
import com.zennoren.apk.xcnet.base.BaseTabActivity
import com.zennoren.apk.xcnet.bean.ShopInClass
import com.zennoren.apk.xcnet.http.HttpItem

class GoodsTabActivity : BaseTabActivity() {

    private var mAdapter: GoodsTabPagerAdapter? = null
    /**
     * A missing extra becomes "", which is still sent as web_id.
     */
    private val mWebid: String by lazy { intent.getStringExtra("webId") ?: "" }
    private val mClassName: String by lazy { intent.getStringExtra("className") ?: "" }

    override fun getTitleBarType(): Int {
        return 1
    }

    override fun getHttpItem(): HttpItem? {
        return HttpItem("shopGetShopInClassList", mapOf(Pair("web_id", mWebid)))
    }

    override fun getAdapter(fm: FragmentManager, response: HttpItem?): PagerAdapter {
        val clazz = getClass(response)
        // The titles are taken after the "all" entry is inserted, so title i always names
        // clazz[i].
        val array = Array(clazz.size) { clazz[it].getTitle() }
        mAdapter = GoodsTabPagerAdapter(fm, mWebid, mClassName, clazz, array)
        return mAdapter as GoodsTabPagerAdapter
    }

    // prepends an "all" class with id -1 to the loaded classes
    private fun getClass(response: HttpItem?): MutableList<ShopInClass> {
        // Null data leaves only the "all" tab.
        val clazz = response?.data as MutableList<ShopInClass>? ?: arrayListOf()
        // Inserts into the response's own list rather than a copy.
        clazz.add(0, ShopInClass(-1, "全部"))
        return clazz
    }

}
