/*
 * Shows a load-more list of ReserveInfo records fetched with shopCyListOrder and filtered by the
 * orderStatus argument. loadNetworkData sends that status, and onHttpSuccess replaces the adapter
 * contents on refresh and appends them on later pages.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.adapter.FoodOrderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.ReserveInfo
import com.zennoren.apk.xcnet.http.HttpItem

class FoodOrderFragment : BaseRecyclerFragment() {

    private val mAdapter = FoodOrderAdapter()
    /**
     * A missing orderStatus becomes an empty string, which is still sent as order_status.
     */
    private val mStatus by lazy { arguments?.getString("orderStatus") ?: "" }

    override fun openLoadMore(): Boolean = true

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        mHttpUtil.execute(HttpItem("shopCyListOrder", tokenPageMap("order_status" to mStatus)), this)
    }

    override fun onHttpSuccess(responses: java.util.ArrayList<HttpItem>, isRefresh: Boolean) {
        // The response data is cast unchecked to a page of ReserveInfo. A null body or null
        // results yields an empty list, so a refresh that returns no data clears the list.
        val list = (responses[0].data as PageData<List<ReserveInfo>>?)?.results ?: ArrayList()
        if (isRefresh) mAdapter.setNewData(list) else mAdapter.addData(list)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    companion object {
        fun newInstance(type: Int, status: String = ""): Fragment {
            val fragment = FoodOrderFragment()
            val bundle = Bundle()
            bundle.putString("orderStatus", status)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
