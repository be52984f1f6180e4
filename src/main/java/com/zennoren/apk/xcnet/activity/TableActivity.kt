/*
 * Lists tables in a two-column grid from the "diningList" request. initActivity fills the
 * drop-down with CxcConstant.FOOD_KEY_VALUE. loadNetworkData sends the keyword it receives as
 * "table_status", so the result is filtered by status. onHttpSuccess feeds TableItem results into
 * TableAdapter, replacing rows on refresh and appending otherwise.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.TableAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.TableItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.cons.CxcConstant

/**
 * 桌位管理
 */
class TableActivity : BaseRecyclerActivity() {
    /**
     * Lazy, so getAdapter and onHttpSuccess share one TableAdapter.
     */
    private val mAdapter: TableAdapter by lazy { TableAdapter() }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.table_manage)
    }

    override fun getTitleBarType(): Int {
        return 2;
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Two tables per row.
        return GridLayoutManager(this, 2)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return BaseHolderAdapter.SpaceItemDecoration(30)
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        // super runs first so the base layout exists before the drop-down is looked up. The safe
        // call skips the menu when getDropDownLayout returns null.
        super.initActivity(intent, savedState, inflater)
        getDropDownLayout()?.setMenuItem(CxcConstant.FOOD_KEY_VALUE)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // For example, a keyword of "1" goes out as table_status "1", alongside whatever
        // tokenPageMap adds.
        val httpItem = HttpItem("diningList", tokenPageMap("table_status" to keyword))
        mHttpUtil.execute(httpItem, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as? TableItem ?: return
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Unlike a null results list, null data returns early and leaves the current rows
        // untouched.
        val date = responses[0].data as PageData<*>?
        date ?: return
        // Null results become an empty list, so a refresh then clears the grid.
        val data = date.results as MutableList<TableItem>? ?: mutableListOf<TableItem>()
        if (isRefresh) {
            mAdapter.setNewData(data)
        } else {
            mAdapter.addData(data)
        }
    }

}
