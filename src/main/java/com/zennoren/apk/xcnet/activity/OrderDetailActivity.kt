/*
 * Shows one order's details as list rows, with two action buttons at the bottom. loadNetworkData
 * picks a buyer or seller endpoint from the intent's "type" extra, and onHttpSuccess stores the
 * returned OrderList, sets the buttons from its flowStatus and rebuilds the rows. Button and row
 * clicks are handed to CxcAppUtil together with mType and the stored order, and a matching refresh
 * event reloads everything.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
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
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.bus.OnEventMainListener

class OrderDetailActivity : BaseRecyclerActivity() , QueueCallback ,View.OnClickListener, OnEventMainListener{

    /**
     * Defaults to 3, which selects the buyer endpoint.
     */
    private val mType by lazy { intent?.getIntExtra("type", 3) ?: 3 }
    private val mOrderId by lazy { intent?.getStringExtra("order_id") ?: "" }
    /**
     * Null until the first response, so button clicks before then pass null to onOrderClick.
     */
    private var mOrderList: OrderList? = null
    private  val mAdapter by lazy { OrderFragment.OrderAdapter2(mGlide,mType) }
    override fun overrideBottomBackground(): Boolean = true
    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.order_detail)
    override fun getBottomView(inflater: LayoutInflater): Int = R.layout.layout_order_buttom

    override fun setListener() {
        super.setListener()
        findViewById<Button>(R.id.bt_order_lift).setOnClickListener(this)
        findViewById<Button>(R.id.bt_order_right).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        CxcAppUtil.onOrderClick(this,view,mType,mOrderList)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // Types 3 and 0 query as buyer; any other value, such as 1, queries as seller.
        val method = if(mType== 3 || mType== 0) "orderDetailByBuyer" else "orderDetailBySaler"
        mHttpUtil.execute(HttpItem(method, tokenMap("order_id" to mOrderId)), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? OrderList.OrderListMultiItem)?.let {
            CxcAppUtil.onOrderDetailClick(this,view,mType,it)
        }
    }

    /**
     * Returning true lets every queued request continue.
     */
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean = true

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val response = responses[0]
        mOrderList = response.data as OrderList?
        val mRootView = mRootView
        CxcAppUtil.setOrderButton(mRootView,mType,mOrderList?.flowStatus,true)
        val warpList = OrderList.OrderListMultiItem.warpList3(mOrderList)
        // The whole list is always replaced, since a detail has no further pages.
        mAdapter.setNewData(warpList)
    }

    override fun onEventMainThread(msg: EventMessage) {
        // Reloads only when the message targets this class and a token is present.
        if (msg.checkRefresh(javaClass) && mToken.isNotEmpty()) {
            refreshCallback()
        }
    }
}
