/*
 * Shows a shop page with a three-column goods grid, a row of shortcut buttons and three account
 * figures. The overrides hand the layout, the adapter, the layout manager, the recycler view and
 * the spacing decoration to BaseShopFragment. loadNetworkData queues three requests after the
 * default ones and passes them to OkHttpUtil with this fragment as the callback. onHttpSuccess
 * reads the answers by position, fills the card count, cash and red-card figures, and gives the
 * filtered goods to the one shared adapter. setListener sends every shortcut view and grid tap
 * back to onClick and onItemClick.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.GoodsMoreActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseShopFragment
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.widget.FalseRecyclerView
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.widget.loader.LoaderTextView

import kotlin.collections.mapOf

class ShopYkFragment : BaseShopFragment(), View.OnClickListener {
    /**
     * Created on first access, so mGlide must be ready by then. getAdapters, setListener and
     * onHttpSuccess all use this same instance.
     */
    private val mGoodsAdapter: GoodsAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.YUKE_GOODS, 3) }

    override fun getLayout(): Int {
        return R.layout.fragment_shop_yk
    }

    override fun getAdapters(): Array<BaseHolderAdapter<*, *>>? {
        return arrayOf(mGoodsAdapter)
    }

    override fun getLayoutManagers(): Array<RecyclerView.LayoutManager>? {
        // Three columns per row. The cast throws if the fragment is detached, because activity is
        // null then.
        return arrayOf(GridLayoutManager(activity as Context, 3))
    }

    override fun getRecyclerViews(v: View?): Array<RecyclerView?>? {
        return arrayOf(v?.findViewById<RecyclerView>(com.zennoren.apk.yybb.R.id.rv_shop_goods))
    }

    override fun getItemDecorations(): Array<RecyclerView.ItemDecoration>? {
        val view = BaseHolderAdapter.SpaceItemDecoration()
        return arrayOf(view)
    }

    override fun setListener() {
        // super.setListener runs first so the base listeners stay in place. requireView throws if
        // it is called before the view exists or after it is destroyed.
        super.setListener()
        mGoodsAdapter.onItemClickListener = this
        requireView().findViewById<LinearLayout>(R.id.ll_shop_goods).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_banner_goods).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_banner_shop).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yuke_active).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yuke_chuan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yuke_fen).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yuke_goods).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yuke_shop).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yuke_ten).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yuke_wen).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_yuke_class).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Compares the clicked view by identity against views looked up fresh from the layout,
        // branch by branch. The first match wins, and any other view does nothing. The header row,
        // the shop text and the goods banner all open the same goods list for mWebIdArg.
        when (v) {
            requireView().findViewById<LinearLayout>(R.id.ll_shop_goods),
            requireView().findViewById<TextView>(R.id.tv_yuke_shop),
            requireView().findViewById<ImageView>(R.id.iv_banner_goods)
            -> this.startActivity(GoodsMoreActivity::class.java, "webId", mWebIdArg)
            requireView().findViewById<ImageView>(R.id.iv_banner_shop) -> startNewsActivity("")
            requireView().findViewById<TextView>(R.id.tv_yuke_class) ->startNearbyActivity(null, 1)
            requireView().findViewById<TextView>(R.id.tv_yuke_active) -> startNewsListActivity("activities", "动态发布")
            requireView().findViewById<TextView>(R.id.tv_yuke_chuan) -> startNewsListActivity("entrepreneurship", "创业中心")
            requireView().findViewById<TextView>(R.id.tv_yuke_fen) -> startNearbyActivity("score")
            requireView().findViewById<TextView>(R.id.tv_yuke_goods) -> startNearbyActivity("HOT")
            requireView().findViewById<TextView>(R.id.tv_yuke_ten) -> startNewsListActivity("terminals", "智能终端")
            requireView().findViewById<TextView>(R.id.tv_yuke_wen) -> startShopInfoActivity(0)
        }
    }

    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        // The default items come first, so the positions read in onHttpSuccess count them. Adding,
        // removing or reordering requests here shifts those indices and breaks the casts there.
        val httpItems = this.getDefaultHttpItems()
        val webIdMap = mapOf("webId" to mWebIdArg, "compTag" to "hots")
        httpItems.add(HttpItem("getAreaItemListByCompTag", webIdMap))
        httpItems.add(HttpItem("userGetMyIndexInfo", tokenMap()))
        httpItems.add(HttpItem("userGetExpenseCardList", tokenMap()))
        okHttpUtil.execute(httpItems, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (val item = adapter?.getItem(position)) {
            is GoodsMultiItem -> {
                // A goods item with no srcid still opens details, with an empty srcId. Other item
                // types do nothing.
                val srcId = item.goods?.srcid?.toString() ?: ""
                startActivityForResult(GoodsDetailsActivity::class.java, "srcId", srcId)
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // The answers are read at fixed positions 1 to 3 and cast unchecked. A null card list or
        // null index info shows 0 in the figures below.
        val goods = responses[1].data as List<SourceCompItem>?
        val uIndexInfo = responses[2].data as UserIndexInfo?
        val cardList = responses[3].data as List<*>?
        requireView().findViewById<LoaderTextView>(R.id.tv_shop_card).text = (cardList?.size ?: 0).toString()
        requireView().findViewById<LoaderTextView>(R.id.tv_shop_money).text = (uIndexInfo?.cashPurse ?: 0).toString()
        requireView().findViewById<LoaderTextView>(R.id.tv_shop_red).text = (uIndexInfo?.redcardBalance ?: 0).toString()

        // only items carrying source attributes are shown
        val warpItemList = GoodsMultiItem.warpList(goods, GoodsMultiItem.YUKE_GOODS) { it?.sourceAttributs != null }
        // The header row and the grid use one visibility flag, taken from whether any goods passed
        // the filter.
        requireView().findViewById<LinearLayout>(R.id.ll_shop_goods).setGone(warpItemList.isNotEmpty())
        requireView().findViewById<FalseRecyclerView>(R.id.rv_shop_goods).setGone(warpItemList.isNotEmpty())
        // setNewData replaces the earlier items, so each successful load shows only the latest
        // goods.
        mGoodsAdapter.setNewData(warpItemList)
    }
}
