/*
 * Lists the buyer's orders filtered by status "2" and deliverWay "2" in a paged list titled for
 * door-side pickup. loadNetworkData builds its parameters with tokenPageMap, which adds a fixed
 * page size and the current page number to the token map before the filter pairs. onHttpSuccess
 * unwraps PageData2, turns each order into multi-item rows, and either replaces or appends adapter
 * data depending on isRefresh. Tapping a row opens the order detail for that row's parent order
 * number.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.fragment.OrderFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.warp.of

/**
 *   上门自提列表
 */
class SelfTakeActivity : BaseRecyclerActivity() {

    /**
     * One lazily created instance is both returned by getAdapter and filled by onHttpSuccess, so
     * both must use this same adapter.
     */
    private val mAdapter by lazy {
        OrderFragment.OrderAdapter2(mGlide)
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? = mAdapter

    override fun getActivityTitle(intent: Intent?): String {
        return "上门提货订单"
    }

    override fun tokenPageMap(vararg pairs: Pair<String, *>): MutableMap<String, String> {
        // Page size is fixed at 20, and pageNum is read from the inherited page property at call
        // time.
        return tokenMap("pageSize" to "20", "pageNum" to page).of(*pairs)
    }

    override fun getEmptyView(): View? {
        return DefaultView(this,"订单空空如也","赶紧去店铺首页下单购买吧~",R.drawable.ic_default_order)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val map = tokenPageMap("status" to "2", "deliverWay" to "2")
        mHttpUtil.execute(HttpItem("orderListPageByBuyer", map), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A row that is not an OrderListMultiItem gives null, and startOrderDetail then receives a
        // null order number.
        val item = adapter?.getItem(position) as? OrderList.OrderListMultiItem
        CxcAppUtil.startOrderDetail(this,item?.parent?.orderNo)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val pageData2 = responses[0].data as PageData2<List<OrderList>>?
        val list = pageData2?.list ?: arrayListOf()
        val data = OrderList.OrderListMultiItem.warpList2(list)
        if (isRefresh) mAdapter.setNewData(data) else mAdapter.addData(data)
    }


}
