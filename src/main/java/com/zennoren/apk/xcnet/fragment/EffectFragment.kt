/*
 * Lists Effect records from a paged search, backed by one EffectAdapter. The type argument picks
 * the effectList or partnerList method, and the position argument picks an optional status filter.
 * search stores a keyword and triggers a reload through the base class's refreshCallback. A
 * refresh replaces the adapter data, and load-more pages append to it.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.EffectAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.Effect
import com.zennoren.apk.xcnet.bean.multi.EffectMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.util.CxcAppUtil

class EffectFragment : BaseRecyclerFragment() {

    /**
     * Empty until search is called, and sent as keyword on every request, including load-more
     * pages.
     */
    private var searchName = ""
    private val mPosition: Int by lazy {
        arguments?.getInt("position", 0) ?: 0
    }
    private val mType: Int by lazy {
        arguments?.getInt("type", 0) ?: 0
    }
    private val mAdapter: EffectAdapter by lazy { EffectAdapter(mGlide) }

    fun search(searchName: String) {
        this.searchName = searchName
        // Changing the keyword alone does not touch the list; the reload started here is what
        // sends the new keyword.
        refreshCallback.invoke()
    }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        val method = if (mType == 0) "effectList" else "partnerList"
        // Position 0 sends no status, and other positions send position plus one. For example,
        // position 1 requests status 2 and position 2 requests status 3.
        val params = if (mPosition == 0) {
            tokenPageMap("keyword" to searchName)
        } else {
            tokenPageMap("keyword" to searchName, "status" to mPosition + 1)
        }
        mHttpUtil.execute(HttpItem(method, params), this)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val response = responses[0].getData<PageData<List<Effect>>>()
        val list = EffectMultiItem.warpList(response?.results)
        if (isRefresh) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks on items that are not EffectMultiItem are ignored, and only the header-name view
        // opens the shop of the item's parent.
        val adapter1 = (adapter?.getItem(position) as? EffectMultiItem) ?: return
        when (view?.id) {
            R.id.tv_order_header_name ->
                CxcAppUtil.startShop(this, adapter1.parent)
        }
    }
}
