/*
 * Lists the goods tied to one "wtId", passed in the "value" extra, in a two-column grid and opens
 * a goods detail screen when an item is tapped. Each load posts that id to "couponGoodsList". The
 * response's goods list is wrapped as vertical goods items, which replace the adapter data on
 * refresh and are appended to it otherwise.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.CardGoods
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.startActivityForResult

class CardGoodsActivity : BaseRecyclerActivity() {

    /**
     * Falls back to 0 when the extra is missing or the intent is null.
     */
    private val mWtId : Int by lazy { intent?.getIntExtra("value", 0) ?: 0 }

    private val mAdapter: GoodsAdapter by lazy {
        val type = GoodsMultiItem.VERTICAL_GOODS
        GoodsAdapter(mGlide, type, 4)
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? = mAdapter

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.card_goods)

    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2)

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = BaseHolderAdapter.SpaceItemDecoration()

    /**
     * Sends the same request for every page, because the keyword and paging arguments are not
     * used.
     */
    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        mHttpUtil.execute(HttpItem("couponGoodsList", tokenMap("wtId" to mWtId)), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        if(item is GoodsMultiItem) {
            // Passes an empty srcId when the item has no goods.
            startActivityForResult(GoodsDetailsActivity::class.java, "srcId", item.goods?.let { it.srcid.toString() } ?: "")
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // A null response or a null goodsList becomes an empty list, so a refresh clears the grid
        // instead of failing.
        val data = (responses[0].data as CardGoods?)?.goodsList ?: ArrayList()
        val warpList = GoodsMultiItem.warpList(data, GoodsMultiItem.VERTICAL_GOODS)
        // Refresh replaces the current rows; any other load adds the new rows after them.
        if(isRefresh) {
            mAdapter.setNewData(warpList)
        }else {
            mAdapter.addData(warpList)
        }

    }

}
