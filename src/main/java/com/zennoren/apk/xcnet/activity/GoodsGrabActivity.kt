/*
 * Shows a paged, searchable list of goods that can be grabbed, and drops a row once grabbing it
 * succeeds. The base activity drives loading: it calls loadNetworkData with the search keyword and
 * paging values, then passes the responses to onHttpSuccess, which replaces the adapter data on
 * refresh and appends it otherwise. Tapping a row sends one catch request carrying that goods id.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.adapter.GoodsGrabAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.GoodsGrab
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.GrabCallback

class GoodsGrabActivity : BaseRecyclerActivity() {
    override fun getTitleBarType(): Int {
        return 1
    }

    override fun openLoadMore(): Boolean {
        return true
    }

    /**
     * Lazy, so mGlide is read on first use rather than during construction.
     */
    private val mAdapter by lazy {
        GoodsGrabAdapter(mGlide)
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val map = tokenPageMap(
                "searchName" to keyword
        )
        mHttpUtil.execute(HttpItem("shopGetAllGoodsByPage", map), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Items that are not GoodsGrab are ignored, so the tap does nothing.
        adapter?.getItem(position)?.let { item ->
            if (item is GoodsGrab) {
                val items: MutableList<HttpItem> = ArrayList()
                items.add(HttpItem("shopCatchGoods", tokenMap(
                        "goodsIds" to item.goods_id
                )))
                // Drop the grabbed goods from the list once the server confirms
                mHttpUtil.execute(items, GrabCallback(this) {
                    // If the request fails, the row stays in the list.
                    if (it.isSuccess) {
                        mAdapter.remove(item)
                    }
                })
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // A null page or null results becomes an empty list, so a refresh clears the list and a
        // load-more adds nothing.
        val results = (responses[0].data as PageData<MutableList<GoodsGrab>>?)?.results
                ?: ArrayList<GoodsGrab>()
        if (isRefresh) {
            mAdapter.setNewData(results)
        } else {
            mAdapter.addData(results)
        }
    }

}
