/*
 * Shows a paged list of access log entries. The base recycler activity calls loadNetworkData,
 * which requests "logList" and routes the response back to onHttpSuccess. That method either
 * replaces or appends the CxcLogItem rows in the nested adapter. Tapping a row opens
 * StatisticsDialog for that entry, and an empty list shows DefaultView under the
 * item_statistics_top header.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.CxcLogItem
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.dialog.StatisticsDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.DefaultView

/**
 * 访问数据统计
 */
class StatisticsActivity : BaseRecyclerActivity() {

    /**
     * Lazy, so the instance handed out by getAdapter is the same one onHttpSuccess fills.
     */
    private val mAdapter by lazy { StatisticsAdapter() }

    /**
     * Returning true turns on load-more; the non-refresh branch of onHttpSuccess appends those
     * later pages.
     */
    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getActivityTitle(intent: Intent?): String {
        return "数据统计"
    }

    override fun getHeaderView(inflater: LayoutInflater): Int {
        return R.layout.item_statistics_top;
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }


    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // The request carries only the tokenPageMap() parameters.
        val p = HttpItem("logList", tokenPageMap())
        mHttpUtil.execute(p, this)
    }

    override fun getEmptyView(): View? {
        return DefaultView(this, "暂无访问记录", "再忙也不要懈怠工作哦~", R.drawable.ic_default_error)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The safe cast returns without a dialog when the adapter is null or the row is not a
        // CxcLogItem.
        val item = adapter?.getItem(position) as? CxcLogItem ?: return
        StatisticsDialog.show(this, item)
    }


    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first response is read. Null data or null results become an empty list instead
        // of throwing.
        val date = responses[0].data as PageData<*>?
        val list = date?.results as MutableList<CxcLogItem>? ?: mutableListOf<CxcLogItem>()
        // A refresh replaces all rows, while a later page is appended.
        if (isRefresh) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list);
        }
    }

    /**
     * Binds each entry's url, user name and time into the three text views of item_statistics.
     */
    class StatisticsAdapter : BaseHolderAdapter<CxcLogItem, BaseViewHolder>(R.layout.item_statistics) {
        override fun convertNotNull(helper: BaseViewHolder, item: CxcLogItem) {
            helper.setText(R.id.tv_statistics_url, item.url)
                    .setText(R.id.tv_statistics_name, item.getUserName())
                    .setText(R.id.tv_statistics_time, item.getTime())
        }
    }

}
