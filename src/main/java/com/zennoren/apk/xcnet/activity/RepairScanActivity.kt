/*
 * Writes off an order by its number and then shows the returned order. loadNetworkData sends a
 * writeoff request with the order_id extra as orderNo. onHttpSuccess fills the list adapter and
 * the header fields from the resulting OrderList, then posts an event addressed to
 * ShopCenterFragment. Any click closes the screen through finishAndResult.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.fragment.OrderFragment
import com.zennoren.apk.xcnet.fragment.ShopCenterFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.widget.loader.LoaderTextView

class RepairScanActivity : BaseSignActivity() {

    private val mAdapter: OrderFragment.OrderAdapter2 by lazy { OrderFragment.OrderAdapter2(mGlide)}
    /**
     * This is empty when the intent lacks order_id, and the request is still sent with that empty
     * value.
     */
    private val mOrderId: String by lazy { intent?.getStringExtra("order_id")?:"" }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.repair_scan)
    }

    override fun getLayout(): Int {
        return R.layout.activity_repair_scan
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutView = super.getLayoutView(inflater, layout)
        layoutView?.findViewById<RecyclerView>(R.id.rv_repair)?.run {
            layoutManager = LinearLayoutManager(this@RepairScanActivity)
        }
        // The adapter is bound to the same RecyclerView that just received its layout manager.
        mAdapter.bindToRecyclerView(layoutView?.findViewById<RecyclerView>(R.id.rv_repair))
        return layoutView
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        mHttpUtil.execute(HttpItem("writeoff",tokenMap("orderNo" to mOrderId)),this)
    }

    fun onClick(v: View) {
        // Any view wired to this handler closes the screen the same way, whichever view it is.
        finishAndResult()
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // The cast allows null; with a null list, every header field below receives null text.
        val list = responses[0].data as OrderList?
        mAdapter.setNewData(OrderList.OrderListMultiItem.warpList4(list))
        findViewById<LoaderTextView>(R.id.tv_repair_number).text = list?.orderNo
        findViewById<LoaderTextView>(R.id.tv_repair_time).text = list?.createTime
        findViewById<LoaderTextView>(R.id.tv_repair_man).text = list?.shippingRecieveman
        // The amount is shown with two decimals, so 12.5 is displayed as "12.50".
        findViewById<LoaderTextView>(R.id.tv_repair_price).text = String.format("%.2f",list?.discountAmount)
        // The event is posted with code 0 and no payload, targeted at ShopCenterFragment, after
        // the views are filled.
        postEvent(EventMessage(0,null,arrayOf(ShopCenterFragment::class.java)))
    }
}
