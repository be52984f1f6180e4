/*
 * Shows a paged list of orders. Each page request combines a shared parameter map with the page
 * number and order type, and goes to a buyer or seller endpoint depending on the shop type. The
 * response list either replaces or extends the adapter's data. onReload merges new filter entries
 * into that same map and then refreshes, so later pages keep the filters. The nested adapter binds
 * each order row and picks the counterpart's name and picture with the same type flag.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.widget.loader.LoaderImageView

class CargoOrderFragment2 : BaseRecyclerFragment(), OnReloadListener {

    private val mStatus by lazy { getInt("orderStatus") }
    /**
     * Defaults to 1 when the argument is absent. The value 0 selects the buyer endpoint and shows
     * the seller's details in each row, and any other value selects the seller side.
     */
    private val mType by lazy { getInt("shopType", 1) }
    private val mOrderType by lazy { getInt("orderType", 2) }
    private val mMap: MutableMap<String, String> by lazy {
        // The map is built once, on first access, and is then mutated by onReload. Its entries
        // therefore persist across refreshes and page loads.
        tokenMap("buyerBuType" to "SHOP", "orderStatus" to mStatus, "status" to mStatus)
    }
    private val mAdapter: CargoOrderAdapter2 by lazy {
        CargoOrderAdapter2(mGlide, mType)
    }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *> {
        return mAdapter
    }

    override fun getEmptyView(): View? {
        return DefaultView(mBaseActivity, "订单空空如也", "赶紧去下单购买吧~", R.drawable.ic_default_order)
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        LogUtil.e("loadNetworkData", "${arguments?.getInt("shopType")} ")
        // The page number and order type are supplied on each request, on top of the stored
        // filters.
        val of = mMap.of("page" to page, "orderType" to mOrderType)
        val item = if (mType == 0) {
            HttpItem("orderListPageByBuyer", of)
        } else {
            HttpItem("orderListPageBySaler", of)
        }
        mHttpUtil.execute(item, this)
    }

    override fun onReload(map: MutableMap<String, String>) {
        mMap.putAll(map)
        refreshCallback()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as? OrderList ?: return
        // Only the two order buttons are sent to the button handler. A click anywhere else in the
        // row, or a null view, opens the order detail.
        if (view != null && ((view.id == com.zennoren.apk.yybb.R.id.bt_order_lift) || (view.id == com.zennoren.apk.yybb.R.id.bt_order_right))) {
            CxcAppUtil.onOrderClick(this, view, mType, item)
        } else {
            CxcAppUtil.startOrderDetail(activity, item.orderNo, mType)
        }
    }

    override fun isLoadEnd(page: Int, responses: ArrayList<HttpItem>): Boolean {
        // A missing first response or null data returns false, so paging is not marked ended.
        val any = responses.getOrNull(0)?.data as PageData2<*>?
        if (any != null) {
            // Loading ends once the requested page reaches the server's page count. For example,
            // pages 3 and page 3 gives true, while page 2 gives false.
            return any.pages <= page
        }
        return false
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        var pageData = responses[0].data as PageData2<List<OrderList>>?
        val list = pageData?.list ?: arrayListOf()
        if (isRefresh) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list)
        }
    }

    class CargoOrderAdapter2(private val mGlide: RequestManager,
                             private val mType: Int)
        : BaseHolderAdapter<OrderList, BaseViewHolder>(R.layout.item_purchase_order) {

        override fun convertNotNull(helper: BaseViewHolder, item: OrderList) {
            // These registrations let the fragment's onItemClick receive button clicks with the
            // button's view id.
            helper.addOnClickListener(com.zennoren.apk.yybb.R.id.bt_order_lift)
            helper.addOnClickListener(com.zennoren.apk.yybb.R.id.bt_order_right)
            // A type of 0 shows the seller's name and picture, and any other type shows the
            // buyer's.
            val name = if (mType == 0) item.salerName else item.buyerName
            val picPath = if (mType == 0) item.salerPicPath else item.buyerPicPath
            // The type and flowStatus are passed on to decide which order buttons the row shows.
            CxcAppUtil.setOrderButton(helper.itemView, mType, item.flowStatus)
            helper.setText(com.zennoren.apk.yybb.R.id.tv_order_name, String.format("共享仓: %s", name))
            mGlide.loadBitmap(picPath, helper.getView<LoaderImageView>(R.id.iv_order_icon))
            helper.setText(R.id.tv_order_order, String.format("订单编号: %s", item.orderNo))
            helper.setText(R.id.tv_order_time, String.format("下单时间: %s", item.createTime))
        }

    }

}
