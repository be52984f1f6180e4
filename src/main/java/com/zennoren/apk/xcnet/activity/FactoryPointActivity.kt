/*
 * Shows a paged, keyword-searchable list of factory distribution points with delete and drill-down
 * actions. BaseRecyclerActivity calls loadNetworkData with the search keyword, and the
 * "factDisList" response arrives in onHttpSuccess. There the adapter's rows are replaced on a
 * refresh or appended for a later page. A row's delete button asks for confirmation and removes
 * the row only after the server accepts. A tap elsewhere on the row opens that point's stock.
 * onBindClick opens the add screen for a result, and an OK result reloads the list through
 * refreshCallback.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.FactoryPointAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.FactoryPoint
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult

/**
 * 描述: 厂家网点列表
 */
class FactoryPointActivity : BaseRecyclerActivity() {
    /**
     * Built lazily on first access, so mGlide is read only then; getAdapter and onHttpSuccess both
     * use this one instance.
     */
    private val mAdapter: FactoryPointAdapter by lazy { FactoryPointAdapter(mGlide) }

    override fun getTitleBarType(): Int = 1

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? = mAdapter

    override fun getBottomView(inflater: LayoutInflater): Int = R.layout.layout_bottom_add

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // The keyword goes into tokenMap under "dis_name"; pageStart and page are not added to the
        // request.
        val map = tokenMap("dis_name" to keyword)
        val httpItem = HttpItem("factDisList", map)
        mHttpUtil.execute(httpItem, this)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // A null data field becomes an empty list, so a refresh with no data clears the list and a
        // later page adds nothing.
        val response: List<FactoryPoint>? = responses[0].data as List<FactoryPoint>?
        if (isRefresh) {
            mAdapter.setNewData(response ?: ArrayList<FactoryPoint>())
        } else {
            mAdapter.addData(response ?: ArrayList<FactoryPoint>())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK reloads; a cancelled return leaves the current rows as they are.
        if (resultCode == Activity.RESULT_OK) refreshCallback.invoke()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Returns early when the adapter is null or the item at position is not a FactoryPoint.
        val point = adapter?.getItem(position) as? FactoryPoint ?: return
        if (view?.id == R.id.bt_point_del) {
            NormalDialog.showConfirm(this, "是否删除<${point.shop_name}>？") {
                val httpItem = HttpItem("delete_dis", tokenMap("dis_ids" to point.d_shop_id))
                // The row is removed inside the success callback, so a failed delete leaves the
                // row showing; it is removed by item rather than by index.
                mHttpUtil.execute(httpItem, SuccessCallback(this@FactoryPointActivity, {
                    mAdapter.remove(point)
                }))
            }
        } else {
            // Passes the point's d_shop_id to PointStockActivity as the "shopId" extra.
            startActivity(PointStockActivity::class.java, "shopId", point.d_shop_id)
        }
    }

    fun onBindClick(v: View) {
        // Started for a result so that onActivityResult can refresh the list when the add screen
        // returns OK.
        startActivityForResult(AddFactoryActivity::class.java)
    }

}
