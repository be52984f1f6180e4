/*
 * Builds a shop page with two lists: a two-column goods grid filled from the "hots" component and
 * a vertical news list filled from the "newscenter" source, plus header shortcuts to more goods
 * and to several news-list screens. The four get* overrides return parallel arrays, with index 0
 * for goods and index 1 for news, so their order must stay aligned. loadNetworkData appends two
 * requests to the default items and runs them with this fragment as callback. onHttpSuccess then
 * reads the responses by index and fills both adapters. Item taps are dispatched by adapter
 * identity.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.adapter.NewsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.bean.face.INews
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.bean.multi.NewsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zendarel.banner.entity.LocalImageInfo
import com.zendarel.banner.entity.SimpleBannerInfo
import com.zendarel.kotlin.base.BaseItemDecoration
import com.zendarel.kotlin.warp.startActivityForResult

class ShopHehFragment : BaseShopFragment(), BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Lazy, so mGlide is read only on first access; HEH_GOODS and 2 are passed to GoodsAdapter as
     * given.
     */
    private val mGoodsAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.HEH_GOODS, 2) }
    private val mNewsAdapter by lazy { NewsAdapter(mGlide) }
    override fun getLayout(): Int = R.layout.fragment_shop_boy_happy
    override fun getAdapters(): Array<BaseHolderAdapter<*, *>>? = arrayOf(mGoodsAdapter, mNewsAdapter)
    /**
     * Either entry is null when v is null or the id is not found, which the nullable array type
     * allows.
     */
    override fun getRecyclerViews(v: View?): Array<RecyclerView?>? = arrayOf(v?.findViewById(R.id.rv_new_class), v?.findViewById(R.id.rv_news))
    override fun getLayoutManagers(): Array<RecyclerView.LayoutManager>? = arrayOf(GridLayoutManager(activity, 2), LinearLayoutManager(activity))
    /**
     * Only the goods grid gets a decoration; the null entry lines up with the news list at index
     * 1.
     */
    override fun getItemDecorations(): Array<RecyclerView.ItemDecoration?>? = arrayOf(BaseItemDecoration(10f), null)

    /**
     * view!! requires the fragment view to exist by the time this runs; every header view
     * registered here is routed to onClick.
     */
    override fun setListener() {
        super.setListener()
        view!!.findViewById<LinearLayout>(R.id.ll_new_class).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_class).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_news).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_class).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_about).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_teach).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_news).setOnClickListener(this)
    }

    /**
     * mWebIdArg scopes both requests: compTag "hots" selects the goods and sdCode "newscenter"
     * selects the news. The order in which they are appended decides the response indices read in
     * onHttpSuccess.
     */
    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val https = getDefaultHttpItems()
        val hotsMap = mapOf("webId" to mWebIdArg, "compTag" to "hots")
        val centerMap = mapOf("webId" to mWebIdArg, "sdCode" to "newscenter")
        https.add(HttpItem("getAreaItemListByCompTag", hotsMap))
        https.add(HttpItem("getSourceListBySdCode", centerMap))
        okHttpUtil.execute(https, this)
    }

    /**
     * Each branch compares v by identity against a fresh findViewById lookup, so it fires only for
     * that exact view; a header layout and its title text share a target.
     */
    override fun onClick(v: View?) {
        when (v) {
            view!!.findViewById<LinearLayout>(R.id.ll_new_class), view!!.findViewById<TextView>(R.id.tv_class) -> {
                startMoreActivity()
            }
            view!!.findViewById<LinearLayout>(R.id.ll_news), view!!.findViewById<TextView>(R.id.tv_news) -> {
                // Uses the same "newscenter" code as the preview request, so the full list shows
                // the same source.
                val string = getString(R.string.newscenter)
                startNewsListActivity("newscenter", string)
            }
            view!!.findViewById<TextView>(R.id.tv_news) -> {
            }
            view!!.findViewById<TextView>(R.id.tv_about) -> {
                val string = getString(R.string.about_me)
                startNewsListActivity("aboutus", string)
            }
            view!!.findViewById<TextView>(R.id.tv_teach) -> {
                val string = getString(R.string.teachingteam)
                startNewsListActivity("teachingteam", string)
            }
        }
    }

    override fun getDefaultBanner(): SimpleBannerInfo? = LocalImageInfo(R.drawable.bg_heh_banner)

    /**
     * Both adapters share this listener, so the when compares adapter references; items of any
     * other type are ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (adapter) {
            mGoodsAdapter -> {
                val any = adapter?.getItem(position)
                if (any is GoodsMultiItem) {
                    val goods = any.goods
                    // A missing goods object or srcid still opens the details screen, with an
                    // empty id string.
                    val srcId = goods?.srcid?.toString() ?: ""
                    startActivityForResult(GoodsDetailsActivity::class.java, "srcId", srcId)
                }
            }
            mNewsAdapter -> {
                val any = adapter?.getItem(position)
                if (any is NewsMultiItem) {
                    val news = any.news
                    // When news or its id is missing, null is passed on to startNewsActivity.
                    startNewsActivity(news?.newsSrcId?.toString())
                }
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Unchecked casts: index 1 is taken as the hots goods and index 2 as the news centre; null
        // data reaches warpList as a null list.
        val goods = responses[1].data as List<SourceCompItem>?
        val news = responses[2].data as List<INews>?
        mNewsAdapter.setNewData(NewsMultiItem.warpList(news, 1))
        // only items that carry source attributes are shown
        mGoodsAdapter.setNewData(GoodsMultiItem.warpList(goods, GoodsMultiItem.HEH_GOODS){
            it?.sourceAttributs != null
        })
    }
}
