/*
 * Shows a paged list of replenishment items from a single endpoint, following the same request,
 * reload and paging flow as the order list. The parameter map starts with a fixed page size of 10
 * and gains a page number on each request. onReload merges extra filters into that map and
 * refreshes. Item clicks have no effect, and each row shows a fixed pending-restock status.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.bean.ReplenishmentItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.widget.loader.LoaderImageView

class CargoOrderFragment3 : BaseRecyclerFragment(), OnReloadListener {

    private val mMap: MutableMap<String, String> by lazy {
        // The map is created once with pageSize 10, and onReload adds filters to it later, so
        // every page uses the same size unless a reload overrides it.
        tokenMap("pageSize" to "10")
    }
    private val mShopType by lazy { getInt("shopType", 1) }
    private val mAdapter: CargoOrderAdapter by lazy {
        CargoOrderAdapter(mGlide)
    }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *> {
        return mAdapter
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // The page number goes under the key pageNum, and the stored entries are reused for every
        // page.
        val of = mMap.of("pageNum" to page)
        mHttpUtil.execute(HttpItem("replenishmentItemPageByWriteoff", of), this)
    }

    override fun getEmptyView(): View? {
        return DefaultView(mBaseActivity, "订单空空如也", "赶紧去下单购买吧~", R.drawable.ic_default_order)
    }

    override fun onReload(map: MutableMap<String, String>) {
        mMap.putAll(map)
        refreshCallback()
    }

    /**
     * Row clicks are accepted but ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun isLoadEnd(page: Int, responses: ArrayList<HttpItem>): Boolean {
        // A missing first response or null data returns false, so paging continues.
        val any = responses.getOrNull(0)?.data as PageData2<*>?
        if (any != null) {
            // Paging stops once the page reaches the reported page count. For example, pages 2 and
            // page 2 gives true.
            return any.pages <= page
        }
        return false
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        var pageData = responses[0].data as PageData2<List<ReplenishmentItem>>?
        val list = pageData?.list ?: arrayListOf()
        if (isRefresh) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list)
        }
    }

    class CargoOrderAdapter(private val mGlide: RequestManager)
        : BaseHolderAdapter<ReplenishmentItem, BaseViewHolder>(R.layout.item_replenishment) {

        override fun convertNotNull(helper: BaseViewHolder, item: ReplenishmentItem) {
            // Every row shows the same status text, whatever the item's data.
            helper.setText(R.id.tv_header_status, "待补货")
            helper.setText(R.id.tv_header_name, String.format("共享仓: %s", item.writeoffName))
            mGlide.loadBitmap(item.goodsPicUrl, helper.getView<LoaderImageView>(R.id.iv_content_img))
            helper.setText(R.id.tv_content_title, String.format("商品名称: %s", item.goodsName))
            helper.setText(R.id.tv_content_attr, String.format("商品属性: %s", item.skuId))
            // The attribute line is hidden when skuId is null or empty, and shown otherwise.
            helper.setGone(R.id.tv_content_attr, !TextUtils.isEmpty(item.skuId))
            helper.setText(R.id.tv_content_stock, String.format("库存: %s", item.stockNumber))
            helper.setText(R.id.tv_content_count, String.format("需补数量: %s", item.goodsNumber))
        }

    }

}
