/*
 * Shows live rooms in a two-column grid: the base activity asks for the adapter, the layout
 * manager and the data, a liveList request is sent, and the reply replaces the items on refresh or
 * appends them when paging. Tapping an item opens the watch screen with its id.
 */
package com.test

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.startActivity

class LiveListActivity : BaseRecyclerActivity() {
    /**
     * Built on first access, so mGlide is read then, not at construction.
     */
    private val mAdapter: LiveListAdapter by lazy { LiveListAdapter(mGlide) }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? = mAdapter

    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2)

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val map = tokenPageMap(
                "web_id" to ""
        )
        mHttpUtil.execute(HttpItem("liveList", map), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val liveList = adapter?.getItem(position) as? LiveList
        liveList?.apply {
            startActivity(LiveWatchActivity::class.java, "roomId", id.toString())
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // A null reply or null results becomes an empty list, so a refresh clears the grid and
        // paging appends nothing.
        val data = responses[0].data as PageData<MutableList<LiveList>>?
        if (isRefresh) mAdapter.setNewData(data?.results ?: arrayListOf())
        else mAdapter.addData(data?.results ?: arrayListOf())
    }

}
