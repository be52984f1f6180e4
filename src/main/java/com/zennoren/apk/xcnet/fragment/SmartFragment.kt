/*
 * Lists a user's tracked goods or shops one page at a time, chosen by the type argument that
 * newInstance stores. The type picks one adapter once, and getAdapter hands that instance to
 * BaseRecyclerFragment. loadNetworkData sends the tracks request with the same type. onHttpSuccess
 * wraps the page results for whichever adapter was built, replacing the rows on refresh and
 * appending them otherwise.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.adapter.ShopAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.SmartTracks
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.bean.multi.ShopMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zendarel.kotlin.warp.startActivityForResult

class SmartFragment : BaseRecyclerFragment() {
    /**
     * Without arguments the type is 1. With arguments but no type key, Bundle.getInt gives 0,
     * which also selects shops.
     */
    private val mType by lazy { arguments?.getInt("type") ?: 1 }
    /**
     * Built once from mType, so the type must be in the arguments before first access, and it
     * cannot switch later.
     */
    private val mAdapter by lazy { getAdapter() }
    override fun openLoadMore(): Boolean {
        return true
    }

    /**
     * Both parameters are ignored, and the same lazily built adapter is returned every time.
     */
    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // pageStart and page are not read here. The map comes from tokenPageMap with the type
        // added, the same type that chose the adapter.
        val map = this.tokenPageMap("type" to mType)
        val tracksList = HttpItem("userGetMyTracksList", map)
        mHttpUtil.execute(tracksList, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (val item = adapter?.getItem(position)) {
            is GoodsMultiItem -> {
                val srcId = item.goods?.srcid?.toString() ?: ""
                this.startActivityForResult(GoodsDetailsActivity::class.java, "srcId", srcId)
            }
            is ShopMultiItem -> CxcAppUtil.startShop(this, item)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only one request is sent, so its answer is at index 0. A null page leaves the list
        // unchanged.
        val pageData = responses[0].data as PageData<List<SmartTracks>>?
        if (pageData != null && mAdapter != null) {
            // Picks the branch from the adapter actually built, so with type 2 the page is wrapped
            // as COLLECT_GOODS, and with any other type as COLLECT_SHOP. isRefresh true replaces
            // the rows, and false appends the next page.
            when (val adapter = mAdapter) {
                is GoodsAdapter -> {
                    val warpList = GoodsMultiItem.warpList(pageData.results, GoodsMultiItem.COLLECT_GOODS)
                    if (isRefresh) adapter.setNewData(warpList) else adapter.addData(warpList)
                }
                is ShopAdapter -> {
                    val warpList = ShopMultiItem.warpList(pageData.results, ShopMultiItem.COLLECT_SHOP)
                    if (isRefresh) adapter.setNewData(warpList) else adapter.addData(warpList)
                }
            }
        }
    }

    // type 2 lists goods, any other type lists shops
    private fun getAdapter(): BaseQuickAdapter<*, *> {
        return if (mType == 2) {
            GoodsAdapter(mGlide, GoodsMultiItem.COLLECT_GOODS, 6)
        } else {
            ShopAdapter(mGlide, ShopMultiItem.COLLECT_SHOP, 6)
        }
    }

    companion object {
        /**
         * Stores the type in the arguments before the fragment is used, where the lazy mType reads
         * it.
         */
        fun newInstance(type: Int): Fragment {
            return SmartFragment().apply {
                val bundle = Bundle()
                bundle.putInt("type", type)
                arguments = bundle
            }
        }
    }


}
