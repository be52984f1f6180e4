/*
 * Builds a shop page with a single-column goods list loaded from the "goods" source, a header of
 * four shortcuts, and a collect button that opens an IM chat. loadNetworkData adds one request to
 * the default items, and onHttpSuccess reads the goods from response index 1 into the adapter,
 * whose empty view is set in initFragment. The live and video shortcuts open MicroWebActivity only
 * when checkLogin passes, with a page URL that carries mWebIdArg. Tapping a goods item opens
 * GoodsDetailsActivity with that item's srcid.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult

class ShopHhr2Fragment : BaseShopFragment(), View.OnClickListener {

    /**
     * Lazy, so mGlide is read on first use; HHR2_GOODS and 3 are passed to GoodsAdapter as given.
     */
    private val mGoodsAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.HHR2_GOODS, 3) }
    override fun getLayout(): Int = R.layout.fragment_shop_hhr2
    override fun getAdapters(): Array<BaseHolderAdapter<*, *>>? = arrayOf(mGoodsAdapter)
    override fun getRecyclerViews(v: View?): Array<RecyclerView?>? = arrayOf(v?.findViewById(com.zennoren.apk.yybb.R.id.rv_shop_goods))
    /**
     * A grid with one span lays the items out as a single column.
     */
    override fun getLayoutManagers(): Array<RecyclerView.LayoutManager>? = arrayOf(GridLayoutManager(activity, 1))

    override fun setListener() {
        super.setListener()
        view!!.findViewById<TextView>(R.id.tv_hhr2_info).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_hhr2_live).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_hhr2_video).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_hhr2_goods).setOnClickListener(this)
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
        // The collect icon becomes a service icon, which matches executeCollect opening a chat.
        getCollectView()?.setImageResource(R.drawable.ic_shop_hhr2_service)
        // BaseQuickAdapter shows this view when setNewData leaves the list empty.
        mGoodsAdapter.emptyView = createEmptyView(R.drawable.img_hhr_empty_2)
    }

    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val https = getDefaultHttpItems()
        val goodsMap = mapOf("webId" to mWebIdArg, "sdCode" to "goods")
        https.add(HttpItem("getSourceListBySdCode", goodsMap))
        okHttpUtil.execute(https, this)
    }

    /**
     * Overridden with an empty body, so collect-status changes have no effect on this page.
     */
    override fun switchCollect(mStatus: Boolean) {
    }

    /**
     * Opens the chat only when checkLogin returns true and homeInfo has chatInfo; a null
     * mBaseActivity or null homeInfo does nothing.
     */
    override fun executeCollect() {
        val chatInfo = homeInfo?.chatInfo
        if (mBaseActivity?.checkLogin() == true && chatInfo != null) {
            startActivity(ImChatActivity::class.java, "value", chatInfo)
        }
    }

    /**
     * Each branch compares v by identity against a fresh findViewById lookup of that header view.
     */
    override fun onClick(v: View?) {
        when (v) {
            view!!.findViewById<TextView>(R.id.tv_hhr2_info) -> {
                startNewsListActivity("info", "个人名片")
            }
            view!!.findViewById<TextView>(R.id.tv_hhr2_live) -> {
                if (mBaseActivity?.checkLogin() == true) {
                    // mWebIdArg is inserted into the hash-route query without escaping.
                    val url = "https://web.shop-app.example/mobile2/#/liveList?wid=${mWebIdArg}"
                    startActivity(MicroWebActivity.createIntent(activity, url, "正在直播", ""))
                }
            }
            view!!.findViewById<TextView>(R.id.tv_hhr2_video) -> {
                if (mBaseActivity?.checkLogin() == true) {
                    val url = "https://web.shop-app.example/mobile2/#/vdList?webId=${mWebIdArg}&sdCode=videos&sdName=%E6%8E%A8%E8%8D%90%E8%A7%86%E9%A2%91"
                    startActivity(MicroWebActivity.createIntent(activity, url, "推荐视频", ""))
                }
            }
            view!!.findViewById<TextView>(R.id.tv_hhr2_goods) -> {
                startMoreActivity()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The as? cast gives null for a null adapter, a null item or a non-goods item, and then
        // nothing is opened.
        val any = adapter?.getItem(position) as? GoodsMultiItem
        if (any != null) {
            val goods = any.goods
            // A missing goods object or srcid still opens details, with an empty id string.
            val srcId = goods?.srcid?.toString() ?: ""
            startActivityForResult(GoodsDetailsActivity::class.java, "srcId", srcId)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Unchecked cast of index 1, read as the goods response. Unlike the other page, no filter
        // is applied before wrapping.
        val goods = responses[1].data as List<SourceCompItem>?
        mGoodsAdapter.setNewData(GoodsMultiItem.warpList(goods, GoodsMultiItem.HHR2_GOODS))
    }
}
