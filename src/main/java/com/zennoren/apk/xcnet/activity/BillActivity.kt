/*
 * Shows a paged list of the user's bills and lets the user filter it by pay way, transaction type
 * and date through a drop-down bar above the list. Every filter and paging value goes into one
 * shared request map, mMap. Each filter callback writes its key into that map and then calls
 * refreshCallback, so the next request carries all current filters together. loadNetworkData sends
 * the map to a shop or customer endpoint chosen by mType. onHttpSuccess replaces the list or
 * appends to it, and isLoadEnd stops paging once the server's page count is reached.
 */
package com.zennoren.apk.xcnet.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.BillAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.bean.TransLogItem2
import com.zennoren.apk.xcnet.bean.multi.TransLogMultiItem
import com.zennoren.apk.xcnet.dialog.BillDetailsDialog
import com.zennoren.apk.xcnet.dialog.DatePickerDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zennoren.apk.xcnet.widget.drop.DropDownLayout
import com.zennoren.apk.xcnet.widget.drop.DropItem
import com.zennoren.apk.xcnet.widget.drop.OnSelectedListener
import com.zendarel.kotlin.cons.CxcConstant

class BillActivity : BaseRecyclerActivity(), OnSelectedListener, DatePickerDialog.OnDateSelectedListener, DialogInterface.OnDismissListener {

    private val mAdapter: BillAdapter by lazy { BillAdapter(mType) }
    /**
     * Created once with pageSize 20 and reused for every request, so filter keys set earlier stay
     * in effect for later pages and refreshes until they are overwritten.
     */
    private val mMap: MutableMap<String, String?> by lazy { tokenMap("pageSize" to "20") }
    /**
     * Defaults to 3 when the extra is missing or the intent is null. mType - 3 is used as an index
     * into the CxcConstant tables, so callers are expected to pass 3 or more.
     */
    private val mType: Int by lazy { intent?.getIntExtra("type", 3) ?: 3 }
    private val mCallback: BillDetailsDialog by lazy { BillDetailsDialog(this, mType) }
    private val mDialog: DatePickerDialog by lazy { DatePickerDialog.Builder(this, this, this).create() }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.my_bill)
    }

    override fun getTitleBarType(): Int {
        // Type 3 keeps the base class's title bar and every other type uses bar type 1.
        return if (mType == 3) super.getTitleBarType() else 1
    }

    override fun getHeaderView(inflater: LayoutInflater): Int {
        return R.layout.layout_bill_top
    }

    override fun setListener() {
        super.setListener()
        findViewById<DropDownLayout>(R.id.dl_bill).setOnSelectedListener(this)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // For example, mType 4 loads menu items from PAY_TITLES[1].
        findViewById<DropDownLayout>(R.id.dl_bill).setMenuItems(CxcConstant.PAY_TITLES[mType - 3])
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // pageNum is overwritten on every call, while search_text carries the current keyword.
        mMap["pageNum"] = page.toString()
        mMap["search_text"] = keyword
        // Only type 4 requests the shop bill list; every other type requests the customer bill
        // list.
        val action = if (mType == 4) "myShopBillListPage" else "myCustBillListPage"
        mHttpUtil.execute(HttpItem(action, mMap), this)
    }

    override fun getEmptyView(): View? {
        return DefaultView(this, "还没有发现账单", "快去看看有什么东西值得购买吧~", R.drawable.ic_default_bill)
    }

    override fun onSelected(view: View?, dropItem: DropItem?, rowIndex: Int, columnIndex: Int) {
        // Column 1 (date) is handled in onClick, not here. Other columns change nothing but still
        // trigger a refresh.
        when (columnIndex) {
            0 -> {
                // A new pay way clears trans_code and reloads the next column from
                // TYPE_TITLES[mType - 3][rowIndex], so a transaction type picked earlier is not
                // kept.
                mMap["trans_code"] = ""
                mMap["pay_way"] = dropItem?.value
                findViewById<DropDownLayout>(R.id.dl_bill).setAdapterString(CxcConstant.TYPE_TITLES[mType - 3][rowIndex])
            }
            2 -> {
                mMap["trans_code"] = dropItem?.value
            }
        }
        refreshCallback.invoke()
    }

    override fun onClick(view: View?, columnIndex: Int): Boolean {
        // Returns true only when this call opens the date picker; a click while the picker is
        // already showing returns false.
        if (columnIndex == 1 && !mDialog.isShowing) {
            mDialog.show()
            return true
        }
        return false
    }

    override fun onDismiss(dialog: DialogInterface?) {
        findViewById<DropDownLayout>(R.id.dl_bill)?.reset()
    }

    override fun onDateSelected(pdate: String, date: String) {
        // pdate is the value sent to the server and date is the text shown on the column title.
        mMap["trans_date"] = pdate
        findViewById<DropDownLayout>(R.id.dl_bill)?.setTitle(1, date)
        refreshCallback.invoke()
    }

    override fun onCancel() {
        // An empty trans_date removes the date filter, and the title goes back to the all-dates
        // label.
        mMap["trans_date"] = ""
        findViewById<DropDownLayout>(R.id.dl_bill)?.setTitle(1, "全部日期")
        refreshCallback.invoke()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? TransLogMultiItem)?.log?.let {
            // Type 3 bills open no details. For other types the order's bills are fetched, and the
            // response goes to the BillDetailsDialog instead of this activity.
            if (mType != 3) {
                val map = tokenMap("orderNo" to it.orderNo)
                mHttpUtil.execute(HttpItem("shopOrderBillList", map), mCallback)
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // If data or its list is null, trans becomes an empty list, so a refresh with no data
        // clears the adapter.
        val list = (responses[0].data as PageData2<MutableList<TransLogItem2>>?)?.list
        val trans = list ?: arrayListOf()
        if (isRefresh) {
            mAdapter.setNewData(TransLogMultiItem.warp(arrayListOf(), trans))
        } else {
            // When appending, the items already shown are passed to warp along with the new page.
            mAdapter.addData(TransLogMultiItem.warp(mAdapter.getTransLogItems(), trans))
        }
    }

    override fun isLoadEnd(page: Int, responses: ArrayList<HttpItem>): Boolean {
        (responses.getOrNull(0)?.data as PageData2<*>?)?.apply {
            // For example, pages 3 and page 3 give true. If data is missing, the result is false,
            // so loading more is not stopped.
            return this.pages <= page
        }
        return false
    }
}
