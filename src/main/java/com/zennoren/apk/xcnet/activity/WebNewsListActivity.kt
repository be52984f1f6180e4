/*
 * Lists news sources for an sdCode and webId taken from the intent, with keyword search from the
 * title bar. All requests send the same lazily built parameter map. The editor action adds
 * "keyWords" to that map and triggers a refresh. Results are wrapped as type-2 multi-items: a
 * refresh replaces the list and any other load appends to it. Tapping an item opens
 * WebNewsActivity with that item's source id.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import android.widget.EditText

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.adapter.NewsAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.face.INews
import com.zennoren.apk.xcnet.bean.multi.NewsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.startActivity

class WebNewsListActivity : BaseRecyclerActivity() {

    /**
     * Without a "webId" extra, this falls back to getMWebId().
     */
    private val webId by lazy { intent.getStringExtra("webId") ?: getMWebId() }
    private val sdCode by lazy { intent.getStringExtra("sdCode") ?: "" }

    private val mAdapter by lazy {
        NewsAdapter(mGlide, 2, 6)
    }

    private val mMap by lazy {
        // One mutable map reused for every page load, so a keyword set by a search stays in later
        // requests until the next search replaces it.
        tokenMap("sdCode" to sdCode, "webId" to webId)
    }

    override fun getActivityTitle(intent: Intent?): String {
        return intent?.getStringExtra("title") ?: ""
    }

    override fun getTitleBarType(): Int {
        return 1
    }

    override fun onEditorAction(editText: EditText?) {
        mMap["keyWords"] = editText?.getTextTrim() ?: ""
        refreshCallback.invoke()
    }

    override fun getEmptyView(): View? {
        return DefaultView(this)
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun loadNetworkData(intent: Intent, keyword: String, start: Int, pageSize: Int) {
        mHttpUtil.execute(HttpItem("getSourceListBySdCode", mMap), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        if (item is NewsMultiItem) {
            // If the item has no news or no source id, null is passed as the extra.
            startActivity(WebNewsActivity::class.java, "news_id", item.news?.newsSrcId?.toString())
        }
    }

    override fun onHttpSuccess(beans: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first item's data is used, and a null list is still handed to warpList.
        val data = beans[0].data as List<INews>?
        if (isRefresh) {
            mAdapter.setNewData(NewsMultiItem.warpList(data, 2))
        } else {
            mAdapter.addData(NewsMultiItem.warpList(data, 2))
        }
    }

}
