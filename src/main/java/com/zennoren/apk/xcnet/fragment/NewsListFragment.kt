/*
 * Shows a paged list of news items fetched by the "getSourceListBySdCode" request, and opens a
 * detail screen when an item is tapped. newInstance stores webId and sdCode in the fragment
 * arguments, and lazy properties later read them back to build the request map. The base recycler
 * fragment calls loadNetworkData and passes the responses to onHttpSuccess, which replaces the
 * list on refresh and appends to it otherwise.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.activity.WebNewsActivity
import com.zennoren.apk.xcnet.adapter.NewsAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.multi.NewsMultiItem
import com.zennoren.apk.xcnet.bean.face.INews
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.util.StatusBarUtil
import com.zendarel.kotlin.warp.startActivity

class NewsListFragment : BaseRecyclerFragment() {

    companion object {
        fun newInstance(webId: String, sdCode: String): Fragment {
            val fragment = NewsListFragment()
            val bundle = Bundle()
            bundle.putString("webId", webId)
            bundle.putString("sdCode", sdCode)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val mAdapter: NewsAdapter by lazy { NewsAdapter(mGlide, 2, 6) }
    /**
     * Because this is lazy, the map is built once, from the first values of sdCode and webId, and
     * reused on every load.
     */
    private val mMap: Map<String, String> by lazy { tokenMap("sdCode" to sdCode, "webId" to webId) }
    /**
     * If the arguments carry no webId, the inherited mWebId is used.
     */
    private val webId: String by lazy { arguments?.getString("webId") ?: mWebId }
    /**
     * A missing sdCode becomes an empty string, not null.
     */
    private val sdCode: String by lazy { arguments?.getString("sdCode") ?: "" }

    override fun getEmptyView(): View? {
        return DefaultView(activity as Context)
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        mHttpUtil.execute(HttpItem("getSourceListBySdCode", mMap), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter, or an item that is not a NewsMultiItem, ends the click without doing
        // anything.
        val multiItem = adapter?.getItem(position) as? NewsMultiItem ?: return
        // When the item holds no news, infoId is null, and it is still passed as the "news_id"
        // extra.
        val infoId = multiItem.news?.let { it.newsSrcId.toString() }
        startActivity(WebNewsActivity::class.java, "news_id", infoId)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first response is read, because each load executes a single HttpItem.
        val datas = responses[0].data as List<INews>?
        if (isRefresh) mAdapter.setNewData(NewsMultiItem.warpList(datas, 2))
        else mAdapter.addData(NewsMultiItem.warpList(datas, 2))
        StatusBarUtil.setViewPadding(recyclerView)
    }

}
