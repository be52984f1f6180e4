package com.zennoren.apk.xcnet.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zendarel.kotlin.util.StatusBarUtil

abstract class BaseGatherActivity : BaseSignActivity() {

    override fun getTitleBarType(): Int = 4

    override fun getTitleView(viewGroup: ViewGroup, inflater: LayoutInflater): View? {
        val titleView = super.getTitleView(viewGroup, inflater)
        // The title view built by the parent has its padding set through StatusBarUtil before it
        // is used.
        StatusBarUtil.setViewPadding(titleView)
        return titleView
    }
}
