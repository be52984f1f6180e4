/*
 * Lists the distribution points of the source named by the "srcId" intent extra. Each load sends
 * srcId plus current or fallback coordinates to getSourceDetailBySrcId. The returned SourceInfo is
 * cached in mSourceInfo, and its distributions fill the adapter. Tapping a row that has a shop id
 * requests that shop's stock for the cached goods and shows it in PointListStockDialog. Clicks do
 * nothing until a response has stored mSourceInfo.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.PointListAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.DistributionStock
import com.zennoren.apk.xcnet.bean.Distributions
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.dialog.PointListStockDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback

/**
 * 经销商列表。
 */
class PointListActivity : BaseRecyclerActivity() {

    private val mSrcId: String by lazy {
        intent?.getStringExtra("srcId") ?: ""
    }

    private var mSourceInfo: SourceInfo? = null

    /**
     * Lazy, so getAdapter and onHttpSuccess share one adapter instance.
     */
    private val mAdapter by lazy {
        PointListAdapter(mGlide)
    }

    override fun isLocation() = true

    override fun getAdapter(glide: RequestManager?, intent: Intent) = mAdapter

    override fun getActivityTitle(intent: Intent?) = getString(R.string.dis_point_list)

    /**
     * pageStart and page are ignored, so every load requests the full source detail.
     */
    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val map = locationMap(mutableMapOf("srcId" to mSrcId))
        mHttpUtil.execute(HttpItem("getSourceDetailBySrcId", map), this)
    }

    /**
     * Writes both coordinates into the given map and returns that same map. Each value falls back
     * on its own when location is null.
     */
    override fun locationMap(map: MutableMap<String, String>): MutableMap<String, String> {
        val v = location
        // Fallback coordinates when no location is available
        map.put("curLat", (v?.latitude?.toString() ?: "39.916927"))
        map.put("curLon", (v?.longitude?.toString() ?: "116.401969"))
        return map
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        // A safe cast, so a null adapter or a non-Distributions item makes the click a no-op.
        val dis = item as? Distributions
        if (dis != null && mSourceInfo != null) {
            // Rows with a null or empty shopId send no stock request.
            if (TextUtils.isEmpty(dis?.shopId)) {
                return
            }
            // On a successful stock reply, the reply's value, the cached source and the tapped
            // position are passed to the dialog.
            val callback = SuccessCallback(this, false) {
                PointListStockDialog.show(this, mSourceInfo, it.getValue(), position)
            }
            // The goods id comes from the cached source and the shop id from the tapped row.
            val map = mapOf<String, String?>("goods_id" to mSourceInfo!!.goodsId, "shop_id" to dis!!.shopId)
            mHttpUtil.execute(HttpItem("find_dis_stock", map), callback)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val info = responses[0].getData<SourceInfo?>()
        // A null result keeps the previous list and cached source. isRefresh is not consulted.
        if (info != null) {
            mSourceInfo = info
            // Replaces the whole list rather than appending, which matches the unpaged request.
            mAdapter.setNewData(mSourceInfo?.distributions)
        }
    }
}
