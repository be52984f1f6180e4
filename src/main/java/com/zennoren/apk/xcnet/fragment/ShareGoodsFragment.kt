/*
 * Loads a paged list of goods through the "publicGetNearbyGoodsListByPage" request, using a lazily
 * built parameter map of shop id, goods mode and 20 rows. A reload merges new entries into that
 * map and restarts loading, so every later page request carries them. When mShopHome is
 * "yybbHome", no request is sent: the list is cleared, pull-to-refresh is disabled and a
 * placeholder empty view is used instead.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.View
import com.zennoren.apk.xcnet.base.BaseGoodsFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zennoren.apk.xcnet.R
import com.zendarel.kotlin.warp.of

class ShareGoodsFragment : BaseGoodsFragment() {

    /**
     * If the arguments or the "mode" key are missing, this becomes an empty string rather than
     * null.
     */
    private val mGoodsModel: String by lazy { arguments?.getString("mode") ?: "" }
    private val mMap by lazy { tokenMap("shopId" to mMainShopId, "goodsModel" to mGoodsModel, "rows" to "20") }

    override fun isLocation(): Boolean {
        return true
    }

    override fun isInitAdapter(): Boolean {
        return true
    }

    override fun onReload(map: MutableMap<String, String>) {
        // Keys that already exist are overwritten, and the merged values stay for all later pages.
        mMap.putAll(map)
        refreshCallback()
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        if (mShopHome == "yybbHome") {
            swipeRefreshLayout?.isEnabled = false
            mAdapter.setNewData(ArrayList())
        } else {
            // The page number is supplied by the base class on each call, while rows stays fixed
            // at 20.
            val of = mMap.locationMap().of(
                    "page" to page
            )
            mHttpUtil.execute(HttpItem("publicGetNearbyGoodsListByPage", of), this)
        }
    }

    override fun getEmptyView(): View? {
        return if (mShopHome == "yybbHome") {
            DefaultView(activity, "功能未开放", "该功能正在筹备中...", R.drawable.ic_default_empty_2)
        } else super.getEmptyView()
    }

}
