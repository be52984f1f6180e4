/*
 * A shared RecyclerView pool that keeps up to five spare holders each for the vertical and
 * horizontal goods item types and logs every lookup.
 */
package com.zennoren.apk.xcnet

import android.support.v7.widget.RecyclerView

import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zendarel.kotlin.util.LogUtil

/**
 * 自己实现的RecyclerView缓存池
 */
class ViewCache : RecyclerView.RecycledViewPool() {

    init {
        setMaxRecycledViews(GoodsMultiItem.VERTICAL_GOODS, 5)
        setMaxRecycledViews(GoodsMultiItem.HORIZONTAL_GOODS, 5)
    }

    override fun getRecycledView(viewType: Int): RecyclerView.ViewHolder? {
        val recycledView = super.getRecycledView(viewType)
        // A null result here means the pool had no holder of that type.
        LogUtil.e("ViewCache ", "viewType - $viewType,recycledView -> $recycledView")
        return recycledView
    }
}
