/*
 * Shows nearby shops in a load-more list below a header that holds the banner, a scrolling notice
 * line and shop-category buttons. Each load sends a queue built by getHttpItemList, which always
 * holds the shop-list request and, on a refresh, also the slideshow, shop-type and source-list
 * requests. onHttpSuccess reads the responses by queue position. A single response adds the shops
 * to the list, while a full set also fills the header views and replaces the list. The click
 * handlers open the search, news, chat or shop screens.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.NearbySearchActivity
import com.zennoren.apk.xcnet.activity.WebNewsActivity
import com.zennoren.apk.xcnet.adapter.ShopAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.ShopTypeClass
import com.zennoren.apk.xcnet.bean.ShopNearby
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.bean.multi.ShopMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.VerticalScrollTextView
import com.zennoren.apk.xcnet.widget.impl.GlideLoaderImpl
import com.zennoren.apk.xcnet.widget.mt.IButtonModel
import com.zennoren.apk.xcnet.widget.mt.OnSoreItemListener
import com.zennoren.apk.xcnet.widget.mt.SoreButton
import com.zendarel.banner.BannerView
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.inflate
import com.zendarel.kotlin.warp.startActivity

class NearbyShopFragment : BaseRecyclerFragment(),
        QueueCallback,
        OnSoreItemListener,
        VerticalScrollTextView.OnScrollItemClickListener {

    /**
     * Lazy, so the adapter that gets the header in getAdapter is the same one that later receives
     * the data.
     */
    private val mAdapter by lazy { ShopAdapter(mGlide, ShopMultiItem.DEFAULT, 5) }

    override fun isLocation(): Boolean {
        return true
    }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun isInitAdapter(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        val headerView = layoutInflater.inflate(R.layout.layout_nearby_shop_top)
        mAdapter.addHeaderView(headerView)
        return mAdapter
    }

    override fun setListener() {
        super.setListener()
        // Every lookup uses a safe call, so a view that is not found just skips its setup.
        this.getView()!!.findViewById<VerticalScrollTextView>(R.id.vst_banner)?.setOnScrollItemClickListener(this)
        this.getView()!!.findViewById<SoreButton>(R.id.sb_class)?.setImageLoader(GlideLoaderImpl(mGlide, -1, R.drawable.img_load_cover))
        this.getView()!!.findViewById<BannerView>(R.id.lvp_banner)?.loadImage(GlideLoaderImpl(mGlide, R.drawable.img_load_carousel))
        this.getView()!!.findViewById<TextView>(R.id.tv_search)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@NearbyShopFragment.startActivity(NearbySearchActivity::class.java)
            }
        })
        this.getView()!!.findViewById<SoreButton>(R.id.sb_class)?.setOnSoreItemListener(this)
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        mHttpUtil.execute(getHttpItemList(), this)
    }

    override fun onItemClick(v: View, model: VerticalScrollTextView.IScrollModel<out Any>) {
        // Only entries whose scroll data is a SourceInfo open the news page, using its srcId.
        val sourceInfo = (model.scrollData as? SourceInfo) ?: return
        startActivity(WebNewsActivity::class.java, "news_id", sourceInfo.srcId.toString())
    }

    override fun onItemClick(view: SoreButton, data: IButtonModel<*>) {
        val shopType = (data.getData() as? ShopTypeClass) ?: return
        // An id of -1 is sent as an empty shopTypeId; any other id becomes its decimal string, so
        // 12 gives "12".
        val sid = if (shopType.id == -1) "" else "" + shopType.id
        startActivity(NearbySearchActivity::class.java, "shopTypeId", sid)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val shopItem = (adapter?.getItem(position) as? ShopMultiItem) ?: return
        // A click on tv_send_msg opens chat only when checkLogin returns true. Any other click on
        // an item with a shop opens that shop. Items without a shop are ignored.
        if (shopItem.shop != null && view != null && view.id == R.id.tv_send_msg) {
            if (mBaseActivity?.checkLogin() == true) {
                startActivity(ImChatActivity::class.java, "value", shopItem.toChatInfo())
            }
        } else if (shopItem.shop != null) {
            CxcAppUtil.startShop(this, shopItem)
        }
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        return true
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Positions follow the queue order: 0 is the shop page, 1 the slideshow, 2 the shop types
        // and 3 the source list. A missing position gives null, and the banner then falls back to
        // an empty list.
        val shopData = (responses.getPosition(0)?.getData() as PageData<List<ShopNearby>>?)
        val bannerDatas =  ((responses.getPosition(1)?.getData() as List<*>?) ?: ArrayList<Any>())
        val shopClassDatas =  (responses.getPosition(2)?.getData() as MutableList<ShopTypeClass>?)
        val adTitleDatas = responses.getPosition(3)?.getData() as List<*>?
        // 添加数据
        val shopItems = ShopMultiItem.warpList(shopData?.results, ShopMultiItem.DEFAULT)
        // 设置定位城市
        this.getView()!!.findViewById<TextView>(R.id.tv_local)?.setText(location?.city)
        // 添加附近店铺数据
        mAdapter.addData(shopItems)
        // One response means the request was not a refresh, so the new shops stay appended and the
        // header views are left unchanged.
        if (responses.size == 1) {
            return
        }
        // 轮播图数据
        this.getView()!!.findViewById<BannerView>(R.id.lvp_banner)?.setData(bannerDatas, null)
        // 跑马灯数据
        this.getView()!!.findViewById<VerticalScrollTextView>(R.id.vst_banner)?.setDataSource(adTitleDatas)
        // 店铺分类
        shopClassDatas?.add(0, ShopTypeClass.create())
        // ShopTypeClass.create() was inserted at index 0 just before this, so it comes first among
        // the category buttons when init runs.
        this.getView()!!.findViewById<SoreButton>(R.id.sb_class)
                ?.setData(shopClassDatas)?.apply { init() }
        // On a refresh this page replaces the whole list, including the items from the addData
        // call above.
        mAdapter.setNewData(shopItems)
    }

    private fun getHttpItemList(): List<HttpItem> {
        val queue = ArrayList<HttpItem>()
        // The shop-list request is always queued first, so its response is at position 0.
        var params = locationMap(tokenPageMap())
        queue.add(HttpItem("publicGetNearbyShopListByPage", params))
        // Without a refresh only the shop list is requested, which gives the single-response case
        // in onHttpSuccess.
        if (!isRefresh()) return queue
        params = mapOf("webId" to "1259",
                "sdCode" to "hotspot")
        queue.add(HttpItem("publicGetSlideshowList"))  // 首页轮播图
        queue.add(HttpItem("publicGetShopTypeList"))   // 首页分类
        queue.add(HttpItem("getSourceListBySdCode", params)) // 首页公告
        return queue
    }

}
