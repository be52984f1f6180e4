/*
 * Requests the on-sale goods of one shop class with a single "getSourceListBySdCode" call,
 * filtered by the "webId" and "className" arguments, and shows them in a GoodsAdapter. The adapter
 * and both arguments are read lazily on first use.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.http.HttpItem

class GoodsListFragment : BaseRecyclerFragment() {

    private val mAdapter by lazy { GoodsAdapter(mGlide) }
    /**
     * A missing argument or missing arguments bundle becomes an empty string, which is still sent
     * as the "webId" value.
     */
    private val mWebid: String by lazy {
        arguments?.getString("webId") ?: ""
    }
    private val mClassName:String by lazy {
        arguments?.getString("className") ?: ""
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }
    
    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // This request has no page fields, so it makes one fixed request, and "flag" is always
        // "1".
        val map = tokenMap("goodsShopinclassname" to mClassName,"webId" to mWebid,"sdCode" to "goods","isOnsale" to "1","flag" to "1")
        val httpItem = HttpItem("getSourceListBySdCode", map)
        mHttpUtil.execute(httpItem, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

}
