/*
 * Creates one GoodsTabFragment per shop class, with titles supplied by the caller and each page's
 * bundle carrying that class's id, the class name and the webId.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

import com.zennoren.apk.xcnet.bean.ShopInClass
import com.zennoren.apk.xcnet.fragment.GoodsTabFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

class GoodsTabPagerAdapter(fm: FragmentManager, private val webId: String, private val className: String, private val clazzs: List<ShopInClass>?, override val titles: Array<String>?) : BaseFragmentAdapter(fm) {

    override fun createFragment(position: Int): Fragment {
        // position indexes both clazzs and titles, so the two must line up; a null clazzs list or
        // a null entry sends classId -1.
        val classId = clazzs?.get(position)?.id ?: -1
        val bundle = Bundle()
        bundle.putInt("classId", classId)
        bundle.putString("className", className)
        bundle.putString("webId", webId)
        val fragment = GoodsTabFragment()
        fragment.arguments = bundle
        return fragment
    }


}
