/*
 * Shows one of three server-backed lists, chosen by the position argument: buyer orders at 0,
 * goods at 1, and a merged activities-plus-shares news feed at 2. The adapter and the requests
 * both key off the same position. loadNetworkData sends the request, the HTTP layer calls back
 * onHttpSuccess with the responses, and that method wraps the data for the adapter built for that
 * position. Only the goods list pages further; a refresh replaces the adapter data and later pages
 * append to it. Item clicks are not handled here but forwarded to the listener passed to
 * newInstance.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.adapter.NewsAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.bean.face.INews
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.bean.multi.NewsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zendarel.kotlin.warp.of

class ConsultationFragment : BaseRecyclerFragment(), QueueCallback {

    /**
     * A null or missing webId becomes an empty string, which is then sent as-is in the goods and
     * news requests.
     */
    private val mWebIdArg by lazy { arguments?.getString("webId") ?: "" }
    /**
     * Missing arguments fall back to position 0, the buyer-order list.
     */
    private val mPosition by lazy { arguments?.getInt("position") ?: 0 }
    /**
     * Built once, on first use, through the private no-argument getAdapter, so mGlide must already
     * be available at that point. Every cast in onHttpSuccess relies on this adapter's type
     * matching mPosition.
     */
    private val mAdapter by lazy { getAdapter() as BaseQuickAdapter<*, *> }

    /**
     * Only the goods list (position 1) asks the base class for load-more paging.
     */
    override fun openLoadMore(): Boolean = mPosition == 1

    override fun isShowLoading(): Boolean = false

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    /**
     * Positions 0 and 1 each send one request with the page number attached through of. Position 2
     * sends two requests without a page in a single batch, and any other position sends nothing.
     */
    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        when (mPosition) {
            0 -> {
                //买家订单
                val params1 = tokenPageMap("status" to "")
                mHttpUtil.execute(HttpItem("orderListPageByBuyer", params1 of ("page" to page)), this)
            }
            1 -> {
                //商品
                val params2 = tokenPageMap("sdCode" to "goods", "isOnsale" to "1", "webId" to mWebIdArg)
                mHttpUtil.execute(HttpItem("getSourceListByPageCode", params2 of ("page" to page)), this)
            }
            2 -> {
                //活动与动态分享
                val params1 = tokenMap("sdCode" to "activities", "webId" to mWebIdArg)
                val params2 = tokenMap("sdCode" to "dongtaifenxiang", "webId" to mWebIdArg)
                // The order of these two items matches the response indexes read in onHttpSuccess:
                // index 0 is activities and index 1 is shares.
                val items = ArrayList<HttpItem>()
                items.add(HttpItem("getSourceListBySdCode2", params1))
                items.add(HttpItem("getSourceListBySdCode2", params2))
                mHttpUtil.execute(items, this)
            }
        }
    }

    /**
     * Any position other than 0 or 1 falls through to NewsAdapter, matching the else branch of
     * onHttpSuccess.
     */
    private fun getAdapter(): BaseQuickAdapter<*, *> {
        return when (mPosition) {
            0 -> OrderFragment.OrderAdapter2(mGlide)
            1 -> GoodsAdapter(mGlide, GoodsMultiItem.MSG_GOODS, 3)
            else -> NewsAdapter(mGlide, 6, 3)
        }
    }

    override fun onHttpSuccess(responses: java.util.ArrayList<HttpItem>, isRefresh: Boolean) {
        when (mPosition) {
            0 -> {
                // Order pages come wrapped in PageData2 and expose list rather than results; a
                // null body becomes an empty list.
                val list = responses[0].getData<PageData2<List<OrderList>>>()?.list ?: ArrayList()
                val list1 = OrderList.OrderListMultiItem.warpList1(list)
                // A safe cast, so an adapter of another type drops the data instead of throwing.
                val adapter = mAdapter as? OrderFragment.OrderAdapter2
                if (isRefresh) adapter?.setNewData(list1) else adapter?.addData(list1)
            }
            1 -> {
                val response = responses[0].getData<PageData<List<SourceInfo>>>()
                val list = GoodsMultiItem.warpList(response?.results, GoodsMultiItem.MSG_GOODS)
                if (isRefresh) {
                    (mAdapter as GoodsAdapter).setNewData(list)
                } else {
                    (mAdapter as GoodsAdapter).addData(list)
                }
            }
            else -> {
                // Both responses are read here. For example, 3 activities and 2 shares yield 5
                // news items with the activities first, and a null response simply adds nothing.
                val data1 = responses[0].getData<List<INews>>()
                val data2 = responses[1].getData<List<INews>>()
                val data = ArrayList<INews>()
                if (data1 != null)
                    data.addAll(data1)
                if (data2 != null)
                    data.addAll(data2)
                val list = NewsMultiItem.warpList(data, 6)
                if (isRefresh) {
                    (mAdapter as NewsAdapter).setNewData(list)
                } else {
                    (mAdapter as NewsAdapter).addData(list)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mCallback?.onItemClick(adapter, view, position)
    }

    /**
     * Returns true for every pair of items without inspecting current.
     */
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        return true
    }

    /**
     * Kept only on this instance, not in the arguments Bundle, and cleared in onDestroy so the
     * fragment stops holding the listener.
     */
    private var mCallback: OnItemClickListener? = null
    override fun onDestroy() {
        super.onDestroy()
        mCallback = null
    }

    companion object {
        /**
         * webId and callback are optional; a null webId is stored as null and later read back as
         * an empty string.
         */
        fun newInstance(position: Int, webId: String? = null, callback: OnItemClickListener? = null): Fragment {
            val fragment = ConsultationFragment()
            fragment.mCallback = callback
            val args = Bundle()
            args.putInt("position", position)
            args.putString("webId", webId)
            fragment.arguments = args
            return fragment
        }
    }
}
