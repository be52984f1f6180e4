/*
 * Shows a paged, load-more list of shops fetched with "publicGetNearbyShopListByPage", using a
 * lazily built map of shop id and 20 rows plus the page number. Each response is wrapped into
 * ShopMultiItem entries. A refresh replaces the adapter's data, and later pages are appended. A
 * tap on an item opens a chat or the shop page. For the "yybbHome" mode, no request is made and a
 * placeholder empty view is returned.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.adapter.ShopAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.multi.ShopMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.of

class ShareShopFragment : BaseRecyclerFragment(), OnReloadListener {

    /**
     * The adapter is created on first access, so mGlide must be usable by the time getAdapter is
     * first called.
     */
    private val mAdapter: ShopAdapter by lazy { ShopAdapter(mGlide, ShopMultiItem.DEFAULT, 5) }
    private val mMap by lazy { tokenMap("shopId" to mMainShopId, "rows" to "20") }

    override fun isLocation(): Boolean {
        return true
    }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun isInitAdapter(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getEmptyView(): View? {
        return if (mShopHome == "yybbHome") {
            DefaultView(activity, "功能未开放", "该功能正在筹备中...", R.drawable.ic_default_empty_2)
        } else super.getEmptyView()
    }


    /**
     * Merged entries overwrite earlier ones with the same key and persist in mMap for all later
     * page requests.
     */
    override fun onReload(map: MutableMap<String, String>) {
        mMap.putAll(map)
        refreshCallback()
    }


    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // In this mode the list is emptied and pull-to-refresh is switched off, and getEmptyView
        // returns the placeholder for the same mode.
        if (mShopHome == "yybbHome") {
            swipeRefreshLayout?.isEnabled = false
            mAdapter.setNewData(ArrayList())
        } else {
            val of = mMap.locationMap().of("page" to page)
            mHttpUtil.execute(HttpItem("publicGetNearbyShopListByPage", of), this)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val multiItem = adapter?.getItem(position)
        if (multiItem is ShopMultiItem) {
            val chatMain = multiItem.shop
            // Chat opens only for a tap on tv_send_msg while checkLogin reports true. A failed
            // login check, or a tap elsewhere, falls through to opening the shop. Items with a
            // null shop are ignored.
            if (chatMain != null && view?.id == R.id.tv_send_msg && mBaseActivity?.checkLogin() == true) {
                startActivity(ImChatActivity::class.java, "value", multiItem.toChatInfo())
            } else if (chatMain != null) {
                CxcAppUtil.startShop(this, multiItem)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // If the page data is null, the adapter is left unchanged.
        val pageData = responses[0].data as PageData<*>?
        if (pageData != null) {
            // A null results list becomes empty, so a refresh still clears the old rows.
            val results = pageData.results as List<Nothing>? ?: ArrayList()
            val warpList = ShopMultiItem.warpList(results, ShopMultiItem.DEFAULT)
            // For example, a refresh returning 20 shops replaces all rows, and a following page of
            // 20 appends them, giving 40.
            if (isRefresh) {
                mAdapter.setNewData(warpList)
            } else {
                mAdapter.addData(warpList)
            }
        }
    }

}
