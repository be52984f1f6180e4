/*
 * Builds a shop page that shows a two-column grid of goods and a vertically scrolling text banner,
 * both filled from one batch of network requests. loadNetworkData adds two area item lookups to
 * the default requests and sends the whole batch with this fragment as the callback. onHttpSuccess
 * reads the scroll items at index 1 and the hot goods at index 2. It then fills the banner and the
 * shared goods adapter. Clicks on menus, banner lines and grid items each open another screen.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.WebNewsActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.CompItem
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.widget.VerticalScrollTextView
import com.zendarel.banner.entity.SimpleBannerInfo
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import kotlinx.android.synthetic.main.fragment_shop_wf.*

class ShopWfFragment : BaseShopFragment(), VerticalScrollTextView.OnScrollItemClickListener, View.OnClickListener {

    // Created on first access, so getAdapters and onHttpSuccess work on the same adapter instance.
    private val mGoodsAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.VERTICAL_GOODS, 2) }

    override fun getLayout(): Int = R.layout.fragment_shop_wf

    override fun getAdapters(): Array<out BaseHolderAdapter<*, *>>? = arrayOf(mGoodsAdapter)

    override fun getRecyclerViews(v: View?): Array<RecyclerView?>?  = arrayOf(v?.findViewById<RecyclerView>(com.zennoren.apk.yybb.R.id.rv_shop_goods))

    override fun getLayoutManagers(): Array<RecyclerView.LayoutManager>?  = arrayOf(GridLayoutManager(activity, 2))

    override fun getItemDecorations(): Array<RecyclerView.ItemDecoration>?  = arrayOf(BaseHolderAdapter.SpaceItemDecoration(20))

    override fun setListener() {
        super.setListener()
        // The fragment is the click listener for all these views, and onClick tells them apart by
        // comparing the view it receives.
        tv_shop_menu_1.setOnClickListener(this)
        tv_shop_menu_2.setOnClickListener(this)
        tv_shop_menu_3.setOnClickListener(this)
        tv_shop_menu_4.setOnClickListener(this)
        ll_shop_goods.setOnClickListener(this)
        vst_banner?.setOnScrollItemClickListener(this)
    }

    // Both lookups call the same endpoint and differ only in compTag, so their response order
    // decides which list is which.
    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val httpItems = getDefaultHttpItems()
        val actMap = mapOf("webId" to mWebIdArg, "compTag" to "activities")
        val hotsMap = mapOf("webId" to mWebIdArg, "compTag" to "hots")
        httpItems.add(HttpItem("getAreaItemListByCompTag", actMap))
        httpItems.add(HttpItem("getAreaItemListByCompTag", hotsMap))
        okHttpUtil.execute(httpItems, this)
    }

    // Only SourceCompItem data opens the news page, keyed by its srcid; any other scroll model is
    // ignored.
    override fun onItemClick(v: View, model: VerticalScrollTextView.IScrollModel<*>) {
        val scrollData = model.scrollData
        if (scrollData is SourceCompItem) {
            startActivity(WebNewsActivity::class.java, "news_id", "${scrollData.srcid}")
        }
    }

    // The fourth menu and the goods header both lead to the same screen.
    override fun onClick(v: View?) {
        if (v == tv_shop_menu_1) {
            startShopInfoActivity()
        } else if (v == tv_shop_menu_2) {
            startNewsListActivity("activities", "动态发布")
        } else if (v == tv_shop_menu_3) {
            startNewsListActivity("info", "信息发布")
        } else if (v == tv_shop_menu_4 || v == ll_shop_goods) {
            startMoreActivity()
        }
    }

    // Items that are not GoodsMultiItem are ignored; a null goods or srcid sends an empty string
    // as srcId.
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as? GoodsMultiItem
        if (item != null) {
            startActivityForResult(GoodsDetailsActivity::class.java, "srcId", item.goods?.srcid?.toString() ?: "")
        }
    }

    override fun getDefaultBanner(): SimpleBannerInfo? = SourceCompItem(CompItem(picPath = "https://web.shop.example/mobile/static/images/Ygst/bnn.jpg"))

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        responses[0].data
        // Lines with an empty scrollTitle are dropped, so three items where one has an empty title
        // leave two shown.
        val scrolls = responses[1].data as List<SourceCompItem>?
        val filterScroll = scrolls?.filter { !TextUtils.isEmpty(it.scrollTitle) }
        val hots = responses[2].data as List<SourceCompItem>?
        vst_banner.setDataSource(filterScroll)
        // The flag is true only when at least one titled item remains; a null or empty list passes
        // false.
        vst_banner.setParentGone(filterScroll != null && filterScroll.isNotEmpty())
        // only goods that carry source attributes are wrapped
        mGoodsAdapter.setNewData(GoodsMultiItem.warpList(hots, GoodsMultiItem.VERTICAL_GOODS) { it?.sourceAttributs != null })
    }
}
