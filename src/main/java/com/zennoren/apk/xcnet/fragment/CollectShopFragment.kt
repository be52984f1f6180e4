/*
 * Shows the user's favourite shops as a paged list, fetched with the "userGetFavoriteShop" request
 * using the token map plus the page number. Replies are wrapped as ShopMultiItem rows and either
 * replace the list or are appended to it. Taps, long presses and the remove flow all go through
 * itemOperation, which either cancels the favourite or opens the shop. onReload merges new
 * parameters into the shared map and then triggers a refresh.
 */
package com.zennoren.apk.xcnet.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ShopAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.face.IShop
import com.zennoren.apk.xcnet.bean.multi.ShopMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.showToast

class CollectShopFragment : BaseRecyclerFragment(), OnReloadListener {

    /**
     * One map is shared by every page request. Keys merged in by onReload stay for all later
     * loads, and a repeated key takes the newer value.
     */
    private val mMap: MutableMap<String, String> by lazy { tokenPageMap() }
    private val mAdapter: ShopAdapter by lazy { ShopAdapter(mGlide, ShopMultiItem.COLLECT_SHOP,5) }

    override fun openLoadMore(): Boolean = true

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun onReload(map: Map<String, String>) {
        mMap.putAll(map)
        refreshCallback.invoke()
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        mHttpUtil.execute(HttpItem("userGetFavoriteShop", mMap.of("page" to page)), this)
    }


    /**
     * 长按事件处理
     * @param adapter BaseQuickAdapter<*, *>
     * @param view View
     * @param position Int
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        val item = adapter?.getItem(position)
        if (item is ShopMultiItem) {
            // Choice 0 passes id 0, which is never bt_del, so itemOperation opens the shop or
            // shows the closed-shop toast. Any other choice passes bt_del and starts the remove
            // flow.
            MaterialListDialog.show(activity, arrayOf("进店逛逛", "取消收藏")) { _, index ->
                itemOperation(if (index == 0) 0 else R.id.bt_del, item)
            }
            return super.onItemLongClick(adapter, view, position)
        }
        // Rows that are not ShopMultiItem return false, so the long press is not consumed.
        return false
    }

    override fun getEmptyView(): View? = DefaultView(mBaseActivity, "没有感兴趣的店铺", "去首页逛逛或许有惊喜哦~", R.drawable.ic_default_collect)

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        if (item is ShopMultiItem) {
            // The clicked view's id picks the action: bt_del removes the shop, and any other id
            // opens it.
            itemOperation(view?.id, item)
        }
    }

    /*--------------------------private request start ５-----------------------------*/

    /**
     * 取消收藏店铺，或进入店铺
     */
    private fun itemOperation(id: Int?, item: ShopMultiItem) {
        // If item.shop is null, none of the branches runs and nothing happens.
        if (item.shop != null && id != null && id == R.id.bt_del) {

            NormalDialog.showConfirm(activity, "是否取消收藏 <${item.shop?.shopTitle}> ?") {
                val httpItem = HttpItem("userCancelFocusShop", tokenMap("shop_ids" to item.shop?.shopId))
                val callback = SubmitCallback(activity as Activity) { data ->
                    if (data.isSuccess) {
                        // The row is removed locally only after the server reports success, so no
                        // reload is needed.
                        mAdapter.remove(item)
                    }
                }
                mHttpUtil.execute(httpItem, callback)
            }

        } else if (item.shop != null && item.shop!!.isShopDelete) {
            showToast(getString(R.string.shop_close))
        } else if (item.shop != null) {
            CxcAppUtil.startShop(this, item)
        }
    }

    /*--------------------------private request end -----------------------------*/

    override fun onHttpSuccess(responses: ArrayList<HttpItem>,isRefresh: Boolean) {
        // Null data or null results become an empty list. A refresh then clears the adapter, and a
        // load-more appends nothing.
        val list = (responses[0].data as PageData<List<IShop>>?)?.results ?: ArrayList()
        val items = ShopMultiItem.warpList(list, ShopMultiItem.COLLECT_SHOP)
        if(isRefresh){
            mAdapter.setNewData(items)
        }else {
            mAdapter.addData(items)
        }
    }

}
