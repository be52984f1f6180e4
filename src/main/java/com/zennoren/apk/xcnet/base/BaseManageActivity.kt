/*
 * Shows a two-column grid of IntentMenu entries and starts an entry's intent for a result when it
 * is tapped. loadNetworkData asks the subclass for an HttpItem built from a token map. With no
 * item, the menu comes straight from getIntentMenu(null). Otherwise the request runs through
 * mHttpUtil, and onHttpSuccess hands the first response to getIntentMenu. Pull-to-refresh is
 * switched off.
 */
package com.zennoren.apk.xcnet.base

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.startActivityForResult
import java.util.ArrayList

/**
 * activity 模板，包含Recyclerview Adapter
 */
abstract class BaseManageActivity : BaseRecyclerActivity(), HttpItemSource {

    /**
     * A single adapter serves both getAdapter and the two load paths, so setNewData always reaches
     * the list on screen.
     */
    protected val mAdapter: IntentMenuAdapter by lazy {
        IntentMenuAdapter()
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun openRefresh(): Boolean {
        return false
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 2)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        val color = resources.getColor(R.color.background_color)
        return BaseHolderAdapter.GridDividerItemDecoration(1, color)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // The map starts with only the token, and getHttpItem decides from it whether a request is
        // needed.
        val itemMap = mutableMapOf("token" to mToken)
        val httpItem = getHttpItem(itemMap)
        if (httpItem == null) {
            mAdapter.setNewData(getIntentMenu(null))
        } else {
            mHttpUtil.execute(httpItem, this)
        }
    }

    abstract fun getIntentMenu(httpItem: HttpItem?): List<IntentMenu>

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Taps on entries that are not IntentMenu, or that have a null intent, are ignored.
        val cta = adapter?.getItem(position) as? IntentMenu ?: return
        val intent = cta.intent ?: return
        this.startActivityForResult(intent)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first response feeds the menu, and an empty list leaves the current menu as it
        // is.
        if (responses.isEmpty()) return
        mAdapter.setNewData(this.getIntentMenu(responses[0]))
    }

}
