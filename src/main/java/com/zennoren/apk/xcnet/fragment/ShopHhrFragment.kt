/*
 * Shows a shop page with a two-column goods grid, a news list and a live-stream banner, and sends
 * taps to chat, follow, live watch, a forecast web page, goods details or news screens. The base
 * fragment drives setup through the layout, adapter, recycler view, layout manager and decoration
 * hooks, then calls loadNetworkData and hands the ordered responses to onHttpSuccess. The banner
 * tv_live_online is filled by the same logic in three places: the first load, onResume, and
 * becoming visible, each of the last two sending a queue of liveOnLine then forecastList. The
 * banner's text and tag are shared state that onClick reads back to pick a target.
 */
package com.zennoren.apk.xcnet.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.adapter.NewsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.CompItem
import com.zennoren.apk.xcnet.bean.LiveNotice
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.bean.multi.NewsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zendarel.banner.entity.SimpleBannerInfo
import com.zendarel.kotlin.warp.setDrawableColor
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import com.test.LiveWatchActivity

/**
 * Both adapters are built on first access and share mGlide from the base fragment.
 */
class ShopHhrFragment : BaseShopFragment(), View.OnClickListener {


    /*******************       adapter      ***********************/
    private val mGoodsAdapter: GoodsAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.HHR_GOODS, 2) }
    private val mNewsAdapter: NewsAdapter by lazy { NewsAdapter(mGlide) }

    /**
     * Refreshes only the live banner, not goods or news, and does nothing until isPrepared() is
     * true.
     */
    override fun onResume() {
        super.onResume()
        if(!isPrepared()) return
        val queue = object : QueueCallback {
            override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean = true

            override fun onHttpStart(queue: HttpQueue) {
            }

            override fun onHttpFinish(queue: HttpQueue) {
            }

            override fun onHttpError(queue: HttpQueue, e: Throwable) {
            }

            override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
                // The reply can arrive after the view is gone, so nothing is written when view is
                // null.
                if (view == null) return
                // Responses keep request order: index 0 is liveOnLine, index 1 is forecastList. A
                // live value wins over a forecast; for example online = 3 shows the live text with
                // tag 3, while online = 0 with one forecast shows that forecast's start time with
                // its id as tag.
                val online = responses[0].data as Long?
                val forecastList = responses[1].data as PageData<List<LiveNotice>>?
                view!!.findViewById<TextView>(R.id.tv_live_online).setGone(online != null && online > 0L)
                // The visibility flag above needs a value above zero, and so does this
                // branch.
                if(online != null && online > 0){
                    view!!.findViewById<TextView>(R.id.tv_live_online).text = "直播进行中,点击查看..."
                    view!!.findViewById<TextView>(R.id.tv_live_online).tag = online
                }else if(forecastList != null){
                    // Only the first forecast is read, matching rows = 1 in the request. With no
                    // live value and no forecast, text and tag keep whatever the last update set.
                    if(!forecastList.results.isNullOrEmpty()){
                        view!!.findViewById<TextView>(R.id.tv_live_online).setGone(true)
                        view!!.findViewById<TextView>(R.id.tv_live_online).tag = forecastList.results?.get(0)?.id
                        view!!.findViewById<TextView>(R.id.tv_live_online).text = String.format("主播将在%s开始直播...", forecastList.results?.get(0)?.start_time)
                    }
                }
            }

            override fun isActive(queue: HttpQueue): Boolean = true

        }
        // The same map goes to both requests; page 1 with rows 1 asks for one forecast.
        val map = mapOf<String, String>("web_id" to mWebIdArg,"page" to "1","rows" to "1")
        mHttpUtil.execute(arrayListOf(HttpItem("liveOnLine",map), HttpItem("forecastList",map)), queue)
    }

    /**
     * Repeats the onResume refresh, but only when the page turns visible. The banner logic here,
     * in onResume and in onHttpSuccess is identical, so a change to one must be made in all three.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(!isPrepared() || !isVisibleToUser) return
        val queue = object : QueueCallback {
            override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean = true

            override fun onHttpStart(queue: HttpQueue) {
            }

            override fun onHttpFinish(queue: HttpQueue) {
            }

            override fun onHttpError(queue: HttpQueue, e: Throwable) {
            }

            override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
                if (view == null) return
                val online = responses[0].data as Long?
                val forecastList = responses[1].data as PageData<List<LiveNotice>>?
                view!!.findViewById<TextView>(R.id.tv_live_online).setGone(online != null && online > 0L)
                if(online != null && online > 0){
                    view!!.findViewById<TextView>(R.id.tv_live_online).text = "直播进行中,点击查看..."
                    view!!.findViewById<TextView>(R.id.tv_live_online).tag = online
                }else if(forecastList != null){
                    if(!forecastList.results.isNullOrEmpty()){
                        view!!.findViewById<TextView>(R.id.tv_live_online).setGone(true)
                        view!!.findViewById<TextView>(R.id.tv_live_online).tag = forecastList.results?.get(0)?.id
                        view!!.findViewById<TextView>(R.id.tv_live_online).text = String.format("主播将在%s开始直播...", forecastList.results?.get(0)?.start_time)
                    }
                }
            }

            override fun isActive(queue: HttpQueue): Boolean = true
        }
        val map = mapOf<String, String>("web_id" to mWebIdArg,"page" to "1","rows" to "1")
        mHttpUtil.execute(arrayListOf(HttpItem("liveOnLine",map), HttpItem("forecastList",map)), queue)
    }

    override fun getLayout(): Int = R.layout.fragment_shop_hhr

    /**
     * The banner shares this listener; onClick tells the three views apart by comparing the
     * clicked view.
     */
    override fun setListener() {
        super.setListener()
        view!!.findViewById<TextView>(R.id.tv_shop_service).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_collect).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_live_online).setOnClickListener(this)
    }


    /**
     * Index 0 of this array and of the next three is the goods grid, index 1 the news list. The
     * news footer opens the news list; the goods footer is given no callback.
     */
    override fun getAdapters(): Array<BaseHolderAdapter<*, *>?> {
        mGoodsAdapter.addFooterView(createMoreView(R.layout.layout_hhr_more_goods))
        mNewsAdapter.addFooterView(createMoreView(R.layout.layout_hhr_more_info, call = { startNewsListActivity() }))
        return arrayOf(mGoodsAdapter, mNewsAdapter)
    }

    override fun getRecyclerViews(view: View?): Array<RecyclerView?> = arrayOf(view?.findViewById(com.zennoren.apk.yybb.R.id.rv_shop_goods), view?.findViewById(R.id.rv_shop_info))

    override fun getLayoutManagers(): Array<RecyclerView.LayoutManager?> = arrayOf(GridLayoutManager(activity, 2), LinearLayoutManager(activity))

    /**
     * Only the goods grid gets spacing; null leaves the news list undecorated.
     */
    override fun getItemDecorations(): Array<RecyclerView.ItemDecoration?> = arrayOf(BaseHolderAdapter.SpaceItemDecoration(), null)

    override fun initFragment(savedInstanceState: Bundle?, arguments: Bundle?) {
        super.initFragment(savedInstanceState, arguments)
        mGoodsAdapter.emptyView = createEmptyView(R.drawable.img_hhr_empty_2)
        mNewsAdapter.emptyView = createEmptyView(R.drawable.img_hhr_empty_1)
    }

    /**
     * The four items are appended after the default ones, so their responses follow the default
     * responses in onHttpSuccess. Goods and news requests key the shop by webId, the live ones by
     * web_id, and liveOnLine here sends no page or rows, unlike the refresh paths.
     */
    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val https = getDefaultHttpItems()
        val goods = mapOf<String, String>("webId" to mWebIdArg, "sdCode" to "goods")
        val news = mapOf<String, String>("webId" to mWebIdArg, "compTag" to "dongtaifenxiang")
        https.add(HttpItem("getSourceListBySdCode", goods))
        https.add(HttpItem("getAreaItemListByCompTag", news))
        https.add(HttpItem("liveOnLine", mapOf<String, String>("web_id" to mWebIdArg)))
        https.add(HttpItem("forecastList",mapOf<String, String>("web_id" to mWebIdArg,"page" to "1","rows" to "1")))
        okHttpUtil.execute(https, this)
    }


    override fun onClick(v: View?) {
        when {
            view!!.findViewById<TextView>(R.id.tv_collect) == v -> executeCollect()
            // Chat opens only when the host activity exists and checkLogin() passes, passing
            // homeInfo?.chatInfo under the key value.
            view!!.findViewById<TextView>(R.id.tv_shop_service) == v -> mBaseActivity?.let { if (it.checkLogin()) startActivity(this@ShopHhrFragment, ImChatActivity::class.java, "value", homeInfo?.chatInfo) }
            view!!.findViewById<TextView>(R.id.tv_live_online) == v ->{
                 // The tag is either the live value or the first forecast's id, set by the success
                 // handlers, so sub is a room id or a forecast id.
                 val sub = view!!.findViewById<TextView>(R.id.tv_live_online).tag?.toString()
                // The banner text is the only record of which case was last shown, so this literal
                // must match the one the three success handlers set; any other text opens the
                // forecast page with sub as its id.
                if(view!!.findViewById<TextView>(R.id.tv_live_online).text == "直播进行中,点击查看..."){
                    startActivity(this@ShopHhrFragment, LiveWatchActivity::class.java, "roomId", sub)
                }else{
                    val key = "https://web.shop.example/mobile2/#/forecast?id=%s"
                    val url = String.format(key,sub)
                    startActivity(MicroWebActivity.createIntent(activity!!, url))
                }
            }
        }

    }

    /**
     * Items are routed by which adapter raised the click and by their wrapper type, so a mismatch
     * of the two is ignored.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) ?: return
        if (adapter == mNewsAdapter && item is NewsMultiItem) {
            startNewsActivity(item.news?.newsSrcId?.toString())
        } else if (adapter == mGoodsAdapter && item is GoodsMultiItem) {
            // A missing goods id is sent as an empty string, and the details screen is started for
            // a result.
            startActivityForResult(this@ShopHhrFragment, GoodsDetailsActivity::class.java, "srcId", (item.goods?.srcid?.toString()?: ""))
        }
    }

    /**
     * Followed shows the orange text and icon, not followed the grey ones; text colour and
     * drawable tint always get the same colour.
     */
    override fun switchCollect(status: Boolean) {
        super.switchCollect(status)
        view!!.findViewById<TextView>(R.id.tv_collect).text = if (status) "已关注" else "关注"
        val color = Color.parseColor(if (status) "#FF9900" else "#A4A4A4")
        view!!.findViewById<TextView>(R.id.tv_collect).setTextColor(color)
        view!!.findViewById<TextView>(R.id.tv_collect).setDrawableColor(color)
    }

	override fun getDefaultBanner(): SimpleBannerInfo? = SourceCompItem(CompItem(picPath = "https://image.shop.example/userfiles/defaultImg/473c4ebce3a64460a9d1717d5474e55f.jpg?x-oss-process=image/resize,w_1242"))

    /**
     * Indices 1 to 4 line up with the four items added in loadNetworkData only when
     * getDefaultHttpItems supplies a single item ahead of them; changing either list shifts these
     * reads.
     */
    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        val goods = responses[1].data as List<IGoods>?
        val info = (responses[2].data as List<SourceCompItem>?)?.filter { it.sourceAttributs != null }
        mGoodsAdapter.setNewData(GoodsMultiItem.warpList(goods, GoodsMultiItem.HHR_GOODS))
        mNewsAdapter.setNewData(NewsMultiItem.warpList(info, 1))

        // Same banner rule as the refresh callbacks, reading liveOnLine at index 3 and
        // forecastList at index 4.
        val online = responses[3].data as Long?
        val forecastList = responses[4].data as PageData<List<LiveNotice>>?
        view!!.findViewById<TextView>(R.id.tv_live_online).setGone(online != null && online > 0L)
        if(online != null && online > 0){
            view!!.findViewById<TextView>(R.id.tv_live_online).text = "直播进行中,点击查看..."
            view!!.findViewById<TextView>(R.id.tv_live_online).tag = online
        }else if(forecastList != null){
            if(!forecastList.results.isNullOrEmpty()){
                view!!.findViewById<TextView>(R.id.tv_live_online).setGone(true)
                view!!.findViewById<TextView>(R.id.tv_live_online).tag = forecastList.results?.get(0)?.id
                view!!.findViewById<TextView>(R.id.tv_live_online).text = String.format("主播将在%s开始直播...", forecastList.results?.get(0)?.start_time)
            }
        }

    }

}
