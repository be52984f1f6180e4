/*
 * Shows a drawer that loads the class list for `webId` and lays it out in a three-column grid.
 * `onCreate` sets up the grid, the span lookup and the adapter, then sends the request.
 * `onHttpSuccess` fills the adapter. A tap on a class updates the adapter's selection, sends the
 * selected class ids to the listener and closes the drawer.
 */
package com.zennoren.apk.xcnet.popup

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ClassFilterAdapter
import com.zennoren.apk.xcnet.bean.GoodsClass
import com.zennoren.apk.xcnet.bean.ShopInClass
import com.zennoren.apk.xcnet.bean.face.IClass
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.Callback
import com.zendarel.kotlin.warp.showToast
import com.zendarel.popup.core.DrawerPopupView

@SuppressLint("ViewConstructor")
class GoodsDrawerPopup(context: Context, private val webId: String, private val callback: OnClassClickListener? = null) : DrawerPopupView(context), Callback, BaseQuickAdapter.OnItemClickListener {

    private var mRecyclerView: RecyclerView? = null
    /**
     * Created lazily with `false`. `onCreate`, the success handler, the click handler and the span
     * lookup all share this one instance.
     */
    private val mClassAdapter: ClassFilterAdapter by lazy {
        ClassFilterAdapter(false)
    }

    override fun getImplLayoutId(): Int = R.layout.layout_goods_right

    override fun onCreate() {
        super.onCreate()
        mRecyclerView = findViewById(R.id.rv_class_content)
        val manager = GridLayoutManager(context, 3)
        // The lookup asks the adapter for the view type at each position, so it only works once
        // the adapter holds data.
        manager.spanSizeLookup = ClazzSpanSizeLookup(manager)
        mClassAdapter.bindToRecyclerView(mRecyclerView)
        mRecyclerView?.layoutManager = manager
        mClassAdapter.onItemClickListener = this
        val map = mapOf(
                "web_id" to webId
        )
        // The request carries only `web_id`, and this popup receives the result through its
        // `Callback` methods.
        val httpItem = HttpItem("shopGetShopInClassList", map)
        OkHttpUtil.with(context).execute(httpItem, this)
    }

    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        // The error text goes into a toast and the grid is left as it was.
        context?.showToast(e.toString())
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Only the first response is read. A null list ends the handler before the adapter is
        // touched.
        val list = responses[0].data as List<ShopInClass>?
        list ?: return
        // Prepend an entry for the parent class itself to each child list
        list.forEach {
            // This runs before `setNewData`, so the adapter sees the extra entry. For example,
            // parent id 5 with children [a, b] becomes [GoodsClass(5, 0), a, b]. A null
            // `child_list` is skipped.
            it.child_list?.add(0, GoodsClass(it.id, 0))
        }
        mClassAdapter.setNewData(list)
    }

    override fun isActive(queue: HttpQueue): Boolean = isShow()

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? IClass)?.let {
            // The selection is reset before the ids are read, so the listener gets ids that
            // reflect the tapped item.
            mClassAdapter.resetGoodsClass(it)
            callback?.onClassClick(view, mClassAdapter.getGoodsClassIds())
            dismiss()
        }
    }

    // Items of view type 1 take a single cell; all others span the whole row
    private inner class ClazzSpanSizeLookup(private val manager: GridLayoutManager) : GridLayoutManager.SpanSizeLookup() {

        /**
         * With `spanCount` 3, a type-1 item takes one third of a row and any other type takes the
         * full row.
         */
        override fun getSpanSize(position: Int): Int = if (mClassAdapter.getItemViewType(position) != 1) {
            manager.spanCount
        } else {
            1
        }

    }

}
