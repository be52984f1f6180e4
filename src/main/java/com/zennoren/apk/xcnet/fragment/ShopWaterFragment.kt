/*
 * Shows a water-shop page with a fixed default banner, three shortcut controls and one list of
 * goods items loaded from the network. Navigation starts from the shortcut clicks and the goods
 * taps. loadNetworkData adds a "hots" goods request to the base class's default requests.
 * onHttpSuccess then turns one response into the items held by the lazily built mGoodsAdapter. The
 * base class calls the overridden hooks, so the adapter is only created once getAdapters or
 * onHttpSuccess first touches it.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.WaterTerminalActivity
import com.zennoren.apk.xcnet.activity.WaterThrashActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.CompItem
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zendarel.banner.entity.SimpleBannerInfo
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult

class ShopWaterFragment : BaseShopFragment(), View.OnClickListener {

    /**
     * The adapter is built from the base class's mGlide and the YQYSJ_GOODS item type, and it is
     * the only adapter returned to the base class.
     */
    private val mGoodsAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.YQYSJ_GOODS, 2) }

    override fun getLayout(): Int {
        return R.layout.fragment_shop_water
    }

    override fun setListener() {
        super.setListener()
        // view!! throws if the fragment has no view yet, so this must run after the layout is
        // inflated.
        view!!.findViewById<CardView>(R.id.card_terminal).setOnClickListener(this)
        view!!.findViewById<CardView>(R.id.card_active).setOnClickListener(this)
        view!!.findViewById<Button>(R.id.bt_water).setOnClickListener(this)
    }

    override fun getRecyclerViews(v: View?): Array<RecyclerView?> {
        return arrayOf(v?.findViewById(R.id.rv_shop_water))
    }

    override fun getAdapters(): Array<BaseHolderAdapter<*, *>> {
        // A new footer from createMoreView is added on each call, so this is expected to run once
        // per fragment.
        mGoodsAdapter.addFooterView(createMoreView())
        return arrayOf(mGoodsAdapter)
    }

    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val httpItems = getDefaultHttpItems()
        // webId comes from the base class's mWebIdArg, and compTag "hots" selects the hot-goods
        // list.
        val defaultParam = mapOf(Pair("webId", mWebIdArg),Pair("compTag", "hots"))
        httpItems.add(HttpItem("getAreaItemListByCompTag", defaultParam))
        okHttpUtil.execute(httpItems, this)
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by comparing it with the views found again by id, so any id
        // not listed here is ignored.
        if (v == view!!.findViewById<CardView>(R.id.card_active)){
            val string = this.getString(R.string.active_info)
            startNewsListActivity("huodongzixun", string)
        } else if (v == view!!.findViewById<CardView>(R.id.card_terminal)){
            startActivity(WaterTerminalActivity::class.java)
        } else if (v == view!!.findViewById<Button>(R.id.bt_water)){
            startActivity(WaterThrashActivity::class.java)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val state = adapter?.getItem(position)
        if (state is GoodsMultiItem) {
            // A missing goods or srcid falls back to an empty string, which is still passed as the
            // "srcId" extra.
            val id = state.goods?.srcid?.toString() ?: ""
            startActivityForResult(GoodsDetailsActivity::class.java, "srcId", id)
        }
    }

    override fun getDefaultBanner(): SimpleBannerInfo? {
        // The banner is fixed and built locally from one picture path, not taken from the network.
        val banner = CompItem(picPath = "https://web.vendor.example/mobile/static/images/Yqysj/Yqysj_banner.jpg")
        return SourceCompItem(banner)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Only the response at index 1 is read, with an unchecked cast, so a null data list passes
        // straight into warpList.
        @Suppress("UNCHECKED_CAST")
        val goods1 = responses[1].data as List<SourceCompItem>?
        val multiItem1 = GoodsMultiItem.warpList(goods1, GoodsMultiItem.YQYSJ_GOODS) { source ->
            source?.sourceAttributs != null
        }
        // setNewData replaces the adapter's whole list on each successful load.
        mGoodsAdapter.setNewData(multiItem1)
    }

}
