/*
 * Shows a shop page as one list of goods with header views. loadNetworkData appends an advert
 * request and a goods request to the base class's default requests and sends them in one batch.
 * onHttpSuccess reads the two results by position. It adds an optional banner image and a "more"
 * row as headers above the goods, fills the adapter, then reveals the info view. Tapping a goods
 * row opens its detail screen.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.inflate
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.startActivityForResult

/**
 * 店铺-模板一
 */
class ShopOneFragment : BaseShopFragment() {

    /**
     * Lazy, so mGlide from the base class is read on first use rather than at construction.
     */
    private val mAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.HORIZONTAL_GOODS, 3) }

    override fun getLayout(): Int {
        return R.layout.fragment_shop_one
    }

    override fun getAdapters(): Array<BaseHolderAdapter<*, *>>? {
        return arrayOf(mAdapter)
    }

    override fun getRecyclerViews(v: View?): Array<RecyclerView?>? {
        return arrayOf(v?.findViewById(com.zennoren.apk.yybb.R.id.rv_shop_goods))
    }

    /**
     * onHttpSuccess reads results at indexes 1 and 2. Those match the two requests added here only
     * if the response list keeps request order and getDefaultHttpItems supplies exactly one item
     * ahead of them.
     */
    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val httpItems = getDefaultHttpItems()
        val compMap = mapOf("compTag" to "shopAdv", "webId" to mWebIdArg)
        val sdMap = mapOf("sdCode" to "goods", "webId" to mWebIdArg)
        httpItems.add(HttpItem("getAreaItemListByCompTag", compMap))
        httpItems.add(HttpItem("getSourceListBySdCode", sdMap))
        okHttpUtil.execute(httpItems, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter or a row that is not a GoodsMultiItem ends the click with no navigation.
        val goods = (adapter?.getItem(position) as? GoodsMultiItem ?: return).goods
        // A missing goods object or srcid still opens the detail screen, with an empty string as
        // the "srcId" extra.
        val srcId = goods?.srcid?.toString() ?: ""
        startActivityForResult(GoodsDetailsActivity::class.java, "srcId", srcId)
    }

    /**
     * Keeps the items whose banner URL text is non-empty and returns the first of them. For
     * example, URLs ["", "a.jpg", "b.jpg"] give "a.jpg". A null or fully filtered list gives null.
     */
    private fun filterAdv(li: MutableList<SourceCompItem>?): String? {
        val list = li?.filter { !TextUtils.isEmpty(it.xBannerUrl.toString()) }
        return if (list.isNullOrEmpty()) null else list!![0].xBannerUrl.toString()
    }

    /**
     * Returns null, so no banner header is added, when there is no usable URL or no inflater is
     * available.
     */
    private fun getAdvView(li: MutableList<SourceCompItem>?): View? {
        val advUrl = filterAdv(li)
        if (null == advUrl) return null
        val inflater = layoutInflater ?: return null
        val imageView = inflater.inflate(R.layout.layout_shop_two_image) as ImageView
        // The value held in `width` is applied as the image height: full width, 150dp tall, with a
        // 10dp top gap.
        val width = DisplayUtil.dp2px(activity, 150f)
        val margins = DisplayUtil.dp2px(activity, 10f)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width)
        params.topMargin = margins
        imageView.layoutParams = params
        mGlide.loadBitmap(advUrl, imageView)
        return imageView
    }

    private fun getMoreView(): View {
        // The view is inflated with no parent, so it has no layout params yet. It is given
        // LinearLayout params by hand for the header container.
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_shop_two_more, null)
        val margins = DisplayUtil.dp2px(activity, 10f)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        params.topMargin = margins
        view.layoutParams = params
        view.setOnClickListener { startMoreActivity() }
        return view
    }

    /**
     * Each call appends header views to the adapter. The advert header, when present, is added
     * before the "more" row, so it sits above it.
     */
    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        val adv = responses[1].data as MutableList<SourceCompItem>?
        val goods = responses[2].data as List<IGoods>?
        val advView = getAdvView(adv)
        if (null != advView) mAdapter.addHeaderView(advView)
        mAdapter.addHeaderView(getMoreView())
        mAdapter.setNewData(GoodsMultiItem.warpList(goods, GoodsMultiItem.TWO_GOODS))
        getInfoView()?.visibility = View.VISIBLE
    }


}
