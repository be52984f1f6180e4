/*
 * Confirms receipt of the order named by the "order_id" extra, then lists that order's detail.
 * loadNetworkData queues a confirmReceipt request followed by an orderDetailByBuyer request, with
 * this activity as the callback. onNextRequest decides whether the queue moves from the first
 * request to the second. onHttpSuccess takes the second response, stores it in mOrderList and
 * hands it to mAdapter.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.fragment.OrderFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zendarel.kotlin.warp.of

class DeliveryScanActivity : BaseRecyclerActivity(), QueueCallback {

    private var mOrderList: OrderList? = null

    /**
     * Falls back to an empty string when the intent or extra is missing, so both requests still
     * send an orderNo entry.
     */
    private val mOrderId by lazy { intent?.getStringExtra("order_id") ?: "" }

    /**
     * Built from mGlide on first access; getAdapter returns this same instance, so the list that
     * onHttpSuccess fills is the one given to the base class.
     */
    private val mAdapter by lazy { OrderFragment.OrderAdapter2(mGlide) }

    override fun overrideBottomBackground(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.order_detail_success)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val params = tokenMap("orderNo" to mOrderId)
        // Both items start from the same params map; only the confirm request adds buType.
        val confirmItem = HttpItem("confirmReceipt", params of ("buType" to "SHOP"))
        val detailItem = HttpItem("orderDetailByBuyer", params)
        // The order of this list matters, because onHttpSuccess reads index 1 as the detail
        // response.
        mHttpUtil.execute(arrayListOf(confirmItem, detailItem), this@DeliveryScanActivity)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? OrderList.OrderListMultiItem)?.let {
            CxcAppUtil.onOrderDetailClick(this@DeliveryScanActivity, view, 3, it)
        }
    }


    /***********************************************************
     ** 请求回调 **
     ***********************************************************/
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // Whether the queue goes on to the detail request follows the confirm request's success
        // flag.
        return current.isSuccess()
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Index 1 is detailItem, as built in loadNetworkData; a null data is passed on to
        // warpList3 unchanged.
        mOrderList = responses[1].data as OrderList?
        mAdapter.setNewData(OrderList.OrderListMultiItem.warpList3(mOrderList))
    }
}
