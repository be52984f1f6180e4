/*
 * Shows a shop's home page, with a horizontal goods list and a news list, a row of menu shortcuts
 * and buttons whose visibility depends on the shop record. BaseShopFragment drives the flow: it
 * takes the layout, the adapters and the recycler views, then calls loadNetworkData, which adds
 * two component requests to the default batch. The batch returns to onHttpSuccess, which fills
 * both adapters, shows or hides sections and tints the menu icons. Clicks go to onClick and
 * onItemClick, which start other screens or send one more request, such as the live-room lookup or
 * the reservation check.
 */
package com.zennoren.apk.xcnet.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.ReserveFoodActivity
import com.zennoren.apk.xcnet.activity.SpikeActivity
import com.zennoren.apk.xcnet.activity.WebNewsActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.adapter.NewsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.ShopHomeInfo
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.bean.multi.NewsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.BooleanCallback
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.widget.impl.RecyclerScrollImpl
import com.zendarel.kotlin.warp.setDrawableColor
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentVisible
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import com.tencent.smtt.sdk.TbsVideo
import kotlinx.android.synthetic.main.fragment_shop_two.*

class ShopTwoFragment : BaseShopFragment(), View.OnClickListener {

    // Created on first use, because mGlide comes from the base fragment and is passed into the
    // adapter.
    private val mGoodsAdapter by lazy {
        GoodsAdapter(mGlide, GoodsMultiItem.HORIZONTAL_GOODS, 2)
    }
    private val mNewsAdapter by lazy {
        NewsAdapter(mGlide, 3, 1)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_shop_two
    }

    // The goods adapter gets its footer here, before the base class attaches it. The array order
    // pairs with getRecyclerViews, so goods go with rv_shop_goods and news with rv_shop_active.
    override fun getAdapters(): Array<BaseHolderAdapter<*, *>?> {
        mGoodsAdapter.addFooterView(createMoreView())
        return arrayOf(mGoodsAdapter, mNewsAdapter)
    }

    override fun getRecyclerViews(v: View?): Array<RecyclerView?> {
        return arrayOf(v?.findViewById<RecyclerView>(com.zennoren.apk.yybb.R.id.rv_shop_goods),
                v?.findViewById<RecyclerView>(com.zennoren.apk.yybb.R.id.rv_shop_active))
    }

    override fun setListener() {
        super.setListener()
        tv_shop_service.setOnClickListener(this)
        tv_shop_live.setOnClickListener(this)
        ll_shop_second.setOnClickListener(this)
        tv_shop_menu_1.setOnClickListener(this)
        tv_shop_menu_2.setOnClickListener(this)
        tv_shop_menu_3.setOnClickListener(this)
        tv_shop_menu_4.setOnClickListener(this)
        ll_shop_active.setOnClickListener(this)
        iv_shop_reserve.setOnClickListener(this)
        ll_shop_goods.setOnClickListener(this)
        iv_shop_buy.setOnClickListener(this)
        iv_shop_help.setOnClickListener(this)
        iv_shop_volunteer.setOnClickListener(this)
        // The scroll listener receives mGlide, the same instance the goods adapter uses for its
        // images.
        rv_shop_goods.addOnScrollListener(RecyclerScrollImpl(mGlide = mGlide))
    }

    // The activities request is added before the hots request. onHttpSuccess relies on this order
    // when it reads index 1 as activities and index 2 as goods, so inserting an item between them
    // would shift both indices.
    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val httpItems = getDefaultHttpItems()
        val actMap = mapOf("webId" to mWebIdArg, "compTag" to "activities")
        val hotsMap = mapOf("webId" to mWebIdArg, "compTag" to "hots")
        httpItems.add(HttpItem("getAreaItemListByCompTag", actMap))
        httpItems.add(HttpItem("getAreaItemListByCompTag", hotsMap))
        okHttpUtil.execute(httpItems, this)
    }

    override fun onClick(v: View?) {
        if (v == ll_shop_second) {
            startActivity(SpikeActivity::class.java, "value", shopId)
        } else if (v == tv_shop_service) {
            // The chat screen opens only after checkLogin returns true. If mBaseActivity is null,
            // the comparison with true fails and nothing happens.
            if (mBaseActivity?.checkLogin() == true) {
                val chatInfo = homeInfo?.chatInfo
                startActivity(ImChatActivity::class.java, "value", chatInfo)
            }
        } else if (v == tv_shop_live) {
            // Inside apply, `this` is the yyId string, sent as roomId. The stream address comes
            // back in extendData and is passed to TbsVideo as a string. If yyId is null, no
            // request is made.
            homeInfo?.yyId?.apply {
                val callback = SubmitCallback(this@ShopTwoFragment) {
                    TbsVideo.openVideo(activity, it.extendData?.toString())
                }
                mHttpUtil.execute(HttpItem("getYYm3u8", mapOf("roomId" to this)), callback)
            }
        } else if (v == tv_shop_menu_1) {
            startShopInfoActivity()
        } else if (v == tv_shop_menu_4 || v == ll_shop_goods) {
            startMoreActivity()
        } else if (v == tv_shop_menu_2 || ll_shop_active == v) {
            //活动专区
            startNewsListActivity("activities", getString(R.string.activities_title))
        } else if (v == tv_shop_menu_3) {
            //最新资讯
            startNewsListActivity("info", getString(R.string.info_title))
        } else if (v == iv_shop_reserve) {
            //预定
            val callback = BooleanCallback(this, "商家暂未开通预定功能") {
                // This runs only when the check reports true. Otherwise BooleanCallback is given
                // the text to show instead.
                startActivity(ReserveFoodActivity::class.java, "shopId", shopId)
            }
            mHttpUtil.execute(HttpItem("reserveCheckShopReserve", mapOf("shop_id" to shopId)), callback)
        } else if (v == iv_shop_buy) {
            //点餐
            val callback = BooleanCallback(this, "商家暂未开通点餐功能") {}
            mHttpUtil.execute(HttpItem("orderingCheckShopOrdering", mapOf("shop_id" to shopId)), callback)
        } else if (v == iv_shop_help) {
            //帮助功能
            startVolunteerHelpActivity(2)
        } else if (v == iv_shop_volunteer) {
            //爱心志愿者
            startVolunteerHelpActivity(1)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A click on a position with no item is ignored.
        val any = adapter?.getItem(position) ?: return
        if (adapter == mNewsAdapter && any is NewsMultiItem) {
            // A news item without a source id is ignored. A goods item without srcid still opens
            // the details screen, with an empty string as its id.
            val newsId = any.news?.newsSrcId?.toString() ?: return
            startActivity(WebNewsActivity::class.java, "news_id", newsId)
        } else if (adapter == mGoodsAdapter && any is GoodsMultiItem) {
            val goodsId = any.goods?.srcid?.toString() ?: ""
            startActivityForResult(GoodsDetailsActivity::class.java, "srcId", goodsId)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Index 0 is read as the shop record, ahead of the two component lists requested in
        // loadNetworkData.
        val shopInfo = responses[0].data as ShopHomeInfo?
        @Suppress("UNCHECKED_CAST")
        val active = responses[1].data as List<SourceCompItem>?
        @Suppress("UNCHECKED_CAST")
        val goods = responses[2].data as List<SourceCompItem>?

        mNewsAdapter.setNewData(NewsMultiItem.warpList(active, 3) { it?.sourceAttributs != null })
        // Only entries whose sourceAttributs is non-null are passed to the adapters. Each section
        // below shows or hides according to whether its filtered list is empty.
        mGoodsAdapter.setNewData(GoodsMultiItem.warpList(goods, GoodsMultiItem.TWO_GOODS) { it?.sourceAttributs != null })

        tv_shop_menu_1.text = shopInfo?.menu1
        tv_shop_menu_4.text = shopInfo?.menu4

        ll_shop_goods.setGone(mGoodsAdapter.data.isNotEmpty())

        ll_shop_active.setGone(mNewsAdapter.data.isNotEmpty())

        rv_shop_goods.setGone(mGoodsAdapter.data.isNotEmpty())

        rv_shop_active.setGone(mNewsAdapter.data.isNotEmpty())

        // The live button depends on yyId. A null or empty yyId gives false here, the same value
        // as for a missing shop record.
        tv_shop_live.setGone(!TextUtils.isEmpty(shopInfo?.yyId))
        // shop type 2 offers reservations, shop type 13 offers help
        val isVisible = if (shopInfo?.shopTypeId == 2) View.VISIBLE else View.GONE
        // For example, shopTypeId 2 shows the reserve button's parent and hides the help button's
        // parent, and 13 does the reverse. Any other value, or a missing record, hides both
        // parents.
        val isVisibleHelp = if (shopInfo?.shopTypeId == 13) View.VISIBLE else View.GONE
        iv_shop_help.setParentVisible(isVisibleHelp)
        iv_shop_reserve.setParentVisible(isVisible)
        ll_shop_second.setGone(shopInfo?.isSeckill == 1)
        // A null shop record or a null webAttrColor uses the default directly, so parseColor sees
        // it without any other step.
        val webAttrColor = shopInfo?.webAttrColor ?: ("#8C9D4F")
        // Color.parseColor throws on a malformed or empty string, so such a value also falls back
        // to the default colour.
        val themColor = try {
            Color.parseColor(webAttrColor)
        } catch (e: RuntimeException) {
            Color.parseColor("#8C9D4F")
        }
        setThemColor(themColor)
    }

    // Only the drawables of the four menu shortcuts are tinted with the parsed theme colour. Their
    // text and the other views keep the colours set in the layout.
    private fun setThemColor(color: Int) {
        tv_shop_menu_1.setDrawableColor(color)
        tv_shop_menu_2.setDrawableColor(color)
        tv_shop_menu_3.setDrawableColor(color)
        tv_shop_menu_4.setDrawableColor(color)
    }

}
