/*
 * Shows the shop's bills for the previous day in a single request, and fills a header with the
 * day's income and bill count. The adapter and details dialog are both built with the fixed type
 * 4. A tap on an item fetches that order's bill list into BillDetailsDialog, and a help action
 * shows an explanatory alert.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.BillAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.bean.TransLogItem2
import com.zennoren.apk.xcnet.bean.multi.TransLogMultiItem
import com.zennoren.apk.xcnet.dialog.BillDetailsDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.util.DateUtil

import java.util.Date

class BillDayActivity : BaseRecyclerActivity() {

    private val mCallback: BillDetailsDialog by lazy {
        BillDetailsDialog(this, 4)
    }
    private val mAdapter: BillAdapter by lazy { BillAdapter(4) }


    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.bill_day)
    }

    override fun getHeaderView(inflater: LayoutInflater): Int {
        return R.layout.layout_day_bill_top
    }

    override fun getEmptyView(): View? {
        return DefaultView(this, "还没有发现账单", "快去看看有什么东西值得购买吧~", R.drawable.ic_default_bill)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // yesterday's date
        val date = DateUtil.format(Date().time - 86400000, "yyyyMMdd")
        // The date above is now minus 86400000 ms (24 hours). pageSize 999 with pageNum 1 fetches
        // the whole day in one page, so keyword, pageStart and page are ignored.
        val map = tokenMap("trans_date" to date, "pageSize" to "999", "pageNum" to "1")
        mHttpUtil.execute(HttpItem("myShopBillListPage", map), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, p1: View?, position: Int) {
        (adapter?.getItem(position) as? TransLogMultiItem)?.let {
            val map = tokenMap("orderNo" to it.log?.orderNo)
            mHttpUtil.execute(HttpItem("shopOrderBillList", map), mCallback)
        }
    }

    /**
     * 日帐帮助
     */
    fun onBindClick(v: View) {
        // Shows the daily-bill help text from resources as an alert.
        NormalDialog.showAlert(this, getString(R.string.bill_day_hit))
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val list = (responses[0].data as PageData2<MutableList<TransLogItem2>>?)?.list
        // A null response or list falls back to an empty list, so the header still updates to
        // zero.
        val trans = list ?: arrayListOf()
        if (isRefresh) {
            mAdapter.setNewData(TransLogMultiItem.warp(arrayListOf(), trans))
        } else {
            mAdapter.addData(TransLogMultiItem.warp(mAdapter.getTransLogItems(), trans))
        }
        // Income comes from the adapter's items, while the count is the size of the latest
        // response only.
        findViewById<TextView>(R.id.tv_sk_money).text = mAdapter.getInconme()
        findViewById<TextView>(R.id.tv_sk_count).text = trans.size.toString()
    }

}
