/*
 * Shows a paged list of balance log entries for one member, whose id comes from the "value" intent
 * extra. The base class drives loading by calling loadNetworkData, which sends that id under the
 * "kpGetCustomerFileBalanceLog" method with this activity as callback. onHttpSuccess then puts the
 * results into the adapter. Tapping an item does nothing.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.MemberBalanceAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.MemberBalance
import com.zennoren.apk.xcnet.http.HttpItem

class MemberBalanceActivity : BaseRecyclerActivity() {

    /**
     * A missing extra falls back to an empty string rather than null, and it is read only once, on
     * first use.
     */
    private val mId: String by lazy { intent.getStringExtra("value") ?: "" }
    private val mAdapter = MemberBalanceAdapter()

    override fun openLoadMore(): Boolean = true

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? = mAdapter

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.member_balance_details)

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val map = tokenPageMap("id" to mId)
        val httpItem = HttpItem("kpGetCustomerFileBalanceLog", map)
        mHttpUtil.execute(httpItem, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first response is read. A null payload or null results gives an empty list, so
        // a refresh with no data clears the rows and a load-more adds nothing.
        val pageData = responses[0].getData<PageData<MutableList<MemberBalance>>>()
        val list = pageData?.results ?: ArrayList()
        // A refresh replaces all rows with this page, while any other load appends the page after
        // the rows already shown.
        if (isRefresh) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list)
        }
    }
}
