/*
 * Base screen that shows a two-column grid menu under a transparent title bar. Subclasses supply
 * the adapter and RecyclerView, and both are fetched lazily the first time they are used.
 * initActivity sets the title text, grid layout and divider, then binds the adapter. setListener
 * makes the back button call finish and sends item clicks to this activity.
 */
package com.zennoren.apk.xcnet.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zendarel.kotlin.util.StatusBarUtil

abstract class BaseTransMenuActivity : BaseSignActivity(), BaseQuickAdapter.OnItemClickListener {

    /**
     * Each is resolved once on first access. If it is null, click wiring and binding are skipped
     * without error.
     */
    private val mSuperAdapter: IntentMenuAdapter? by lazy { getAdapter() }
    private val mSuperRecyclerView: RecyclerView? by lazy { getRecyclerView() }

    abstract fun getAdapter(): IntentMenuAdapter?
    abstract fun getRecyclerView(): RecyclerView?
    override fun getFrameColor(): Int = 0
    override fun getTitleBarType(): Int = -1

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val view = super.getLayoutView(inflater, layout)
        // The view returned by super may be null. The safe call then passes null to StatusBarUtil.
        StatusBarUtil.setViewPadding(view?.findViewById(R.id.rl_trans_title));
        return view
    }

    override fun setListener() {
        super.setListener()
        findViewById<View>(com.zendarel.ui.R.id.iv_back)?.setOnClickListener { finish() }
        mSuperAdapter?.onItemClickListener = this
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        findViewById<TextView>(com.zennoren.apk.yybb.R.id.tv_name)?.text = getActivityTitle(intent)
        // Two columns. The divider below takes 1 as its first argument and the background colour.
        mSuperRecyclerView?.layoutManager = GridLayoutManager(this, 2)
        val drawable = BaseHolderAdapter.GridDividerItemDecoration(1, resources.getColor(R.color.background_color))
        mSuperRecyclerView?.addItemDecoration(drawable)
        mSuperAdapter?.bindToRecyclerView(mSuperRecyclerView)
    }

}
