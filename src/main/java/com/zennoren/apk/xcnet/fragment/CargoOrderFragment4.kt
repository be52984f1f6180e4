/*
 * Shows a paged list of orders from the server, filtered by status and shop type taken from the
 * fragment's arguments. mMap holds the fixed filter fields. Each page load adds the page number
 * and order type, and onReload merges new filters into mMap before refreshing. Results are wrapped
 * into multi-item rows that replace the list on refresh and are appended otherwise, and isLoadEnd
 * stops paging once the server's page count is reached.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.warp.of

class CargoOrderFragment4 : BaseRecyclerFragment(), OnReloadListener {

    private val mStatus: Int by lazy {
        getInt("orderStatus")
    }
    private val mType : Int by lazy {
        // Defaults to 1 when absent, which selects the seller request in loadNetworkData.
        getInt("shopType",1)
    }
    private val mOrderType by lazy {
        getInt("orderType",9)
    }

    private val mMap by lazy {
        tokenMap(
                "buyerBuType" to "SHOP",
                "orderStatus" to mStatus,
                "status" to mStatus
        )
    }
    private val mAdapter by lazy {
        OrderFragment.OrderAdapter2(mGlide,mType)
    }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *> {
        return mAdapter
    }

    override fun getEmptyView(): View? {
        return DefaultView(mBaseActivity,"订单空空如也", "赶紧去下单购买吧~", R.drawable.ic_default_order)
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        val map = mMap.of(
                "page" to page,
                "orderType" to mOrderType
        )
        // Only a type of exactly 0 uses the buyer endpoint; any other value, including the default
        // 1, uses the seller one.
        val method=if (mType==0) "orderListPageByBuyer" else "orderListPageBySaler"
        mHttpUtil.execute(HttpItem(method, map), this)
    }

    override fun onReload(map: Map<String, String>) {
        // Incoming keys overwrite filter fields of the same name, so later page loads keep the new
        // filters.
        mMap.putAll(map)
        refreshCallback.invoke()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        when (item) {
            is OrderList.OrderListMultiItem -> {
                // Only the two order buttons run an order action; a tap anywhere else on the row
                // opens the order details.
                if(view?.id==com.zennoren.apk.yybb.R.id.bt_order_lift || view?.id==com.zennoren.apk.yybb.R.id.bt_order_right){
                    CxcAppUtil.onOrderClick(this,view,mType,item.parent as OrderList)
                }else{
                    CxcAppUtil.startOrderDetail(activity,item.parent?.orderNo,mType)
                }
            }
        }
    }

    override fun isLoadEnd(page: Int, responses: ArrayList<HttpItem>): Boolean {
        val pageData = responses.getOrNull(0)?.data as PageData2<*>?
        return pageData?.let { it.pages <= page } ?: false
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val data = responses[0].data as PageData2<List<OrderList>>?
        val orderList = data?.list ?: arrayListOf()
        val warpList2 = OrderList.OrderListMultiItem.warpList2(orderList)
        if (isRefresh) {//刷新
            mAdapter.setNewData(warpList2)
        } else {
            mAdapter.addData(warpList2)
        }

    }


}
