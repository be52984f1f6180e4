/*
 * Shows a paged list of goods loaded by the userGetFavoriteGoods request and lets the user open or
 * remove each one. The base fragment calls loadNetworkData for each page and passes the reply to
 * onHttpSuccess, which wraps the results as GoodsMultiItem rows in mAdapter. Clicks and long
 * presses both go through itemOperation, which picks a confirm-then-remove flow, a toast or the
 * detail screen. onReload merges new parameters into the shared request map and triggers a
 * refresh.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Context
import android.os.Bundle
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivityForResult

class CollectGoodsFragment : BaseRecyclerFragment(), OnReloadListener {
    /**
     * Built once on first use and reused for every page request, so keys merged in by onReload
     * stay in later loads.
     */
    private val mMap: MutableMap<String, String> by lazy { tokenPageMap() }
    private val mAdapter: GoodsAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.COLLECT_GOODS, 5) }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        (adapter?.getItem(position) as? GoodsMultiItem)?.apply {
            // Choice 0 passes id 0 and so falls through to the toast or details branches; choice 1
            // passes R.id.bt_del and so takes the same path as tapping the delete button.
            MaterialListDialog.show(this@CollectGoodsFragment.activity, arrayOf("查看详情", "取消收藏")) { _, i ->
                itemOperation(if (i == 0) 0 else R.id.bt_del, this)
            }
            // The base result is returned only for GoodsMultiItem rows; any other item returns
            // false.
            return super.onItemLongClick(adapter, view, position)
        }
        return false
    }

    override fun onReload(map: Map<String, String>) {
        mMap.putAll(map)
        refreshCallback.invoke()
    }

    override fun getEmptyView(): View? =
        DefaultView(mBaseActivity, "没有感兴趣的商品", "去首页逛逛或许有惊喜哦~", R.drawable.ic_default_collect)

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // Only page is sent from the paging arguments; pageStart is not used.
        mHttpUtil.execute(HttpItem("userGetFavoriteGoods", mMap of ("page" to page)), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? GoodsMultiItem)?.apply {
            // The id of the tapped child view picks the action, so a tap outside bt_del opens
            // details or shows a toast.
            itemOperation(view?.id, this)
        }
    }

    private fun itemOperation(id: Int?, item: GoodsMultiItem) {
        if (item.goods != null && id != null && id == R.id.bt_del) {
            NormalDialog.showConfirm(this.activity, "是否取消收藏 <${item.goods?.goodsTitle}> ?") {
                val map = tokenMap("goods_ids" to item.goods?.goodsIds)
                val items = HttpItem("userCancelCollectGoods", map)
                val callback = SubmitCallback(getActivity()) { response: BaseResponse ->
                    if (response.isSuccess()) {
                        // The row is removed only after a successful reply, so a failed request
                        // leaves the list unchanged.
                        mAdapter.remove(item)
                    }
                }
                mHttpUtil.execute(items, callback)
            }
        } else if (item.goods?.isShopDelete() ?: false) {
            showToast(getString(R.string.shop_close))
        } else if (item.goods?.isGoodsDelete() ?: false) {
            showToast(getString(R.string.goods_close))
        } else if (item.goods != null) {
            startActivityForResult(GoodsDetailsActivity::class.java, "srcId", item.goods?.srcid.toString())
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val datas = responses[0].data as? PageData<*>
        // A missing or mistyped result becomes an empty list, so a refresh then clears the old
        // rows.
        var results = datas?.results as? List<IGoods>?
        if (results == null) results = ArrayList()
        val list = GoodsMultiItem.warpList(results, GoodsMultiItem.COLLECT_GOODS)
        if (isRefresh) mAdapter.setNewData(list)
        else mAdapter.addData(list)
    }
}
