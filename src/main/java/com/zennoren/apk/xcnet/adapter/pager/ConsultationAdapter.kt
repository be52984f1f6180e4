/*
 * Builds consultation pages for a pager whose tab set depends on tabMode and on whether a webId
 * was given. Each page is a ConsultationFragment made through newInstance with a page index, the
 * webId and the optional click callback.
 */
package com.zennoren.apk.xcnet.adapter.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.fragment.ConsultationFragment
import com.zendarel.kotlin.base.BaseFragmentAdapter

/**
 * @param tabMode tab的模式 0或者1
 */
class ConsultationAdapter(fm: FragmentManager, private val webId: String? = null, private val tabMode: Int = 0, private val callback: BaseQuickAdapter.OnItemClickListener? = null) : BaseFragmentAdapter(fm) {

    override val titles: Array<String>?
        get() {
            if (tabMode == 0) {
                // In mode 0 a null or empty webId leaves only the first tab, so three tabs appear
                // only when an id is present.
                return if (TextUtils.isEmpty(webId)) {
                    arrayOf("订单咨询")
                } else {
                    arrayOf("订单咨询", "商品咨询", "活动咨询")
                }
            } else {
                return arrayOf("直播商品")
            }
        }

    override fun createFragment(position: Int): Fragment {
        if (tabMode == 0) {
            return ConsultationFragment.newInstance(position, webId, callback)
        } else {
            // Any mode other than 0 shows a single tab but always asks for index 1 rather than its
            // position 0.
            return ConsultationFragment.newInstance(1, webId, callback)
        }
    }
}
