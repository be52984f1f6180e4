/*
 * Shows the third-style shop page: a single list of hot goods. loadNetworkData adds one "hotGoods"
 * request for the shop's webId to the base class's default requests and sends them together.
 * onHttpSuccess takes the goods result, wraps each entry as a hot-goods row and replaces the
 * adapter data. Tapping a row opens the goods detail screen for that item's srcid.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zendarel.kotlin.warp.startActivityForResult

/**
 * 第三套皮肤店铺
 */
class ShopThreeFragment : BaseShopFragment() {

    /**
     * The adapter is built with the HOT_GOODS type, the same type onHttpSuccess uses to wrap the
     * rows.
     */
    private val mGoodsAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.HOT_GOODS, 2) }

    override fun getLayout(): Int {
        return R.layout.fragment_shop_three
    }

    override fun getAdapters(): Array<BaseHolderAdapter<*, *>>? {
        return arrayOf(mGoodsAdapter)
    }

    override fun getRecyclerViews(v: View?): Array<RecyclerView?>? {
        return arrayOf(v?.findViewById(com.zennoren.apk.yybb.R.id.rv_shop_goods))
    }

    /**
     * Only one request is appended after the defaults. Its result is therefore expected at index 1
     * of the responses.
     */
    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val httpItems = getDefaultHttpItems()
        val map = mapOf("webId" to mWebIdArg, "compTag" to "hotGoods")
        httpItems.add(HttpItem("getAreaItemListByCompTag", map))
        okHttpUtil.execute(httpItems, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter or a row of another type returns without navigating. A missing srcid
        // sends an empty "srcId" extra.
        val goods = (adapter?.getItem(position) as? GoodsMultiItem ?: return).goods
        val srcId = goods?.srcid?.toString() ?: ""
        startActivityForResult(GoodsDetailsActivity::class.java, "srcId", srcId)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // A null result is passed to warpList as is. No header views are added here, unlike the
        // one-style shop page.
        val goods = responses[1].data as List<IGoods>?
        mGoodsAdapter.setNewData(GoodsMultiItem.warpList(goods, GoodsMultiItem.HOT_GOODS))
    }


}
