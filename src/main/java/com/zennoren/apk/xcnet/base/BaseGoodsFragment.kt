/*
 * Fragment base for a paged goods list that toggles between a two-column grid and a single-column
 * list. mStyle drives the layout manager, the decoration and the view type given to wrapped items.
 * switchStyle and onChangeStyle update mStyle and then ask the GoodsAdapter to rebuild its layout.
 * onHttpSuccess wraps each response in GoodsMultiItem with the current style; a refresh replaces
 * the data and anything else appends to it.
 */
package com.zennoren.apk.xcnet.base

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.startActivityForResult

import java.util.ArrayList

abstract class BaseGoodsFragment : BaseRecyclerFragment(), OnReloadListener, OnChangeStyleListener {
    var mStyle = GoodsMultiItem.VERTICAL_GOODS
    /**
     * Created on first access, so its starting style is whatever mStyle holds at that moment.
     */
    val mAdapter: GoodsAdapter by lazy {
        GoodsAdapter(getMGlide(), getStyle(), 4)
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // VERTICAL_GOODS gives a 2-column grid, and any other style gives a single-column list.
        return if (mStyle == GoodsMultiItem.VERTICAL_GOODS) {
            GridLayoutManager(activity, 2)
        } else {
            LinearLayoutManager(activity)
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return if (mStyle == GoodsMultiItem.VERTICAL_GOODS) {
            // Only the grid gets spacing. Returning null makes changeLayout remove an existing
            // first decoration.
            BaseHolderAdapter.SpaceItemDecoration()
        } else {
            null
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? GoodsMultiItem)?.apply {
            goods?.apply {
                // Opens the details screen for a result, with srcid passed as a string under
                // "srcId". A click on an item that is not a GoodsMultiItem, or that has null
                // goods, does nothing.
                startActivityForResult(GoodsDetailsActivity::class.java, "srcId", "$srcid")
            }
        }
    }

    fun getStyle(): Int = mStyle
    fun switchStyle() {
        mStyle = if (mStyle == GoodsMultiItem.VERTICAL_GOODS) {
            GoodsMultiItem.HORIZONTAL_GOODS
        } else {
            GoodsMultiItem.VERTICAL_GOODS
        }
        // mStyle has to be updated before this call, because getLayoutManager and
        // getItemDecoration both read it.
        mAdapter.changeLayout(mStyle, getLayoutManager(), getItemDecoration())
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first response is read. A null body or null results becomes an empty list, so a
        // refresh then clears the adapter.
        val results = (responses[0].data as PageData<List<IGoods>>?)?.results ?: ArrayList()
        val warpList = GoodsMultiItem.warpList(results, getStyle())
        if (isRefresh) {
            mAdapter.setNewData(warpList)
        } else {
            mAdapter.addData(warpList)
        }
    }

    override fun onChangeStyle(style: Int) {
        // An unchanged style returns early, which avoids a needless rebuild and scroll reset.
        if (mStyle == style)
            return
        mStyle = style
        mAdapter.changeLayout(mStyle, getLayoutManager(), getItemDecoration())
    }

}
