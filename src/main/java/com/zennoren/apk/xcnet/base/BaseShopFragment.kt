/*
 * Serves as the base for shop home fragments. The companion object picks a native subclass for a
 * shop home key and otherwise falls back to a web fragment. An instance connects subclass-supplied
 * adapters, layout managers and decorations to its RecyclerViews, and sets listeners on header
 * views found through overridable lookup methods. getDefaultHttpItems builds a queue of requests
 * whose order matters: index 0 is the banner, 1 the shop info and 2 the collect status.
 * onNextRequest decides whether each next request runs and passes the loaded shopId to the collect
 * request. onHttpSuccess reads results by those indices, stores mHomeInfo and mCollectStatus for
 * the collect, share, phone, map and volunteer actions, then hands the remaining results to the
 * superclass.
 */
package com.zennoren.apk.xcnet.base

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsMoreActivity
import com.zennoren.apk.xcnet.activity.MainActivity
import com.zennoren.apk.xcnet.activity.NearbyActivity
import com.zennoren.apk.xcnet.activity.ShopInfoActivity
import com.zennoren.apk.xcnet.activity.VolunteerHelpActivity
import com.zennoren.apk.xcnet.activity.WebNewsActivity
import com.zennoren.apk.xcnet.activity.WebNewsListActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.CompItem
import com.zennoren.apk.xcnet.bean.ShopHomeInfo
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zennoren.apk.xcnet.fragment.ShopWebFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.share.ShareHelper
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.util.HtmlUtil
import com.zennoren.apk.xcnet.widget.impl.GlideLoaderImpl
import com.zennoren.apk.xcnet.widget.impl.OffsetChangedImpl
import com.zendarel.banner.BannerView
import com.zendarel.banner.entity.SimpleBannerInfo
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.findViewById
import com.zendarel.kotlin.warp.int
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setInVisibility
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.location.MapNavigationActivity

/**
 * 微店铺fragment需要继承此类
 */
abstract class BaseShopFragment : BaseSignFragment(), QueueCallback, BannerView.OnItemClickListener ,BaseQuickAdapter.OnItemClickListener {

    companion object {
        /**
         * 生成相应的fragment
         */
        fun <T : BaseShopFragment> newInstance(clazz: Class<T>, id: String, homePage: String): T {
            // Class.newInstance needs an accessible no-argument constructor, and any reflection
            // exception it throws goes straight to the caller.
            val newInstance = clazz.newInstance()
            val bundle = Bundle()
            // These keys are read back lazily by mWebIdArg and mHomePage.
            bundle.putString("webId", id)
            bundle.putString("home", homePage)
            newInstance.arguments = bundle
            return newInstance
        }

        /**
         * 生成相应的fragment
         */
        fun <T : BaseShopFragment> newInstance(clazz: Class<T>, url: String): T {
            val newInstance = clazz.newInstance()
            val bundle = Bundle()
            // A null parse result gives empty strings for both arguments; element 0 is the home
            // key and element 1 is the webId.
            val strings = CxcAppUtil.url2HomeId(url)?: arrayOf("", "")
            bundle.putString("webId", strings[1])
            bundle.putString("home", strings[0])
            newInstance.arguments = bundle
            return newInstance
        }

        /**
         * Returns null when the home key maps to no class, so getHomeFragment can fall back to the
         * web fragment.
         */
        private fun getFragment(shopHome: String, webId: String): Fragment? {
            val clazz = CxcAppUtil.getClass<BaseShopFragment>(shopHome)
            if (clazz != null) {
                return newInstance(clazz as Class<BaseShopFragment>, webId, shopHome)
            }
            return null
        }

        fun getFragment(url: String): Fragment {
            val homeId = CxcAppUtil.url2HomeId(url)
            // A native fragment is tried only when the URL yields at least two parts; otherwise
            // the whole URL is shown in a web fragment.
            if (homeId != null && homeId.size >= 2) {
                return BaseShopFragment.getHomeFragment(homeId[0], homeId[1])
            }
            return ShopWebFragment.newInstance(url)
        }

        fun getHomeFragment(shopHome: String, webId: String, name: String = "", icon: String = ""): Fragment {
            // Builds the mobile web address by putting shopHome into the hash path and webId into
            // the query; it is used only when no native class exists for shopHome.
            val format = String.format("https://web.shop.example/mobile/#/%s?webId=%s", shopHome, webId)
            val fragment = BaseShopFragment.getFragment(shopHome, webId)
            // The name and icon are passed through only to the web fallback.
            return fragment ?: ShopWebFragment.newInstance(format, "", name, icon)
        }

        fun getWebFragment(url: String): Fragment {
            return ShopWebFragment.newInstance(url)
        }

    }

    // 判断是否已收藏店铺
    private var mCollectStatus = false
    // 保存店铺数据
    private var mHomeInfo: ShopHomeInfo? = null
    private var mLayoutView: View? = null
    private var mShareHelper : ShareHelper? = null

    /**
     * These are lazy, so each subclass override runs once, on first use in getLayoutView;
     * mLayoutManagers reads mAdapters to size itself.
     */
    private val mAdapters by lazy { getAdapters() }
    private val mItemDecorations by lazy { getItemDecorations() }
    private val mLayoutManagers by lazy { getLayoutManagers() }
    /**
     * Falls back to "webShop" when the argument or the bundle is missing.
     */
    val mHomePage by lazy { arguments?.getString("home", "webShop")?: "webShop" }
    /**
     * Falls back to mWebId when no webId argument was given.
     */
    val mWebIdArg by lazy { arguments?.getString("webId", mWebId)?: mWebId }

    /**
     * Each getter repeats its lookup on every access, so it reflects the current view tree and can
     * be null before the view exists.
     */
    private val mBannerView: BannerView? get() = getBannerView()
    private val mShopNameView: TextView? get() = getShopNameTextView()
    private val mPhoneView: View? get() = getPhoneView()
    private val mAddressView: View? get() = getAddressView()
    private val mShopIconView : ImageView? get() = getShopIconImageView()
    private val mCollectView : ImageView? get() = getCollectView()
    private val mSearchView : View? get() = getSearchView()
    /**
     * Depends on mLayoutView, so it only returns views once getLayoutView has stored the inflated
     * layout.
     */
    private val mRecyclerViews: Array<RecyclerView?>? get() = getRecyclerViews(mLayoutView)

    /**
     * 重写，主要是加入RecyclerView
     */
    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        // mLayoutView must be set before mRecyclerViews is read, because that getter passes it to
        // getRecyclerViews.
        mLayoutView = super.getLayoutView(inflater, layout)
        // Without both managers and adapters from the subclass, no RecyclerView is wired.
        val managers = mLayoutManagers?: return mLayoutView
        val adapters = mAdapters?: return mLayoutView
        val itemSize = mItemDecorations?.size?: 0
        // Position i pairs the i-th RecyclerView with managers[i] and adapters[i], so both arrays
        // need at least as many entries as the RecyclerView array.
        mRecyclerViews?.forEachIndexed { i, recyclerView ->
            val layoutManager = managers[i]
            // A null manager slot leaves that RecyclerView's layout manager as it is.
            if (layoutManager != null) {
                recyclerView?.layoutManager = managers[i]
            }
            adapters[i]?.bindToRecyclerView(recyclerView)
            // Decorations are optional per position; a shorter array only skips the later
            // RecyclerViews.
            if (itemSize > i) {
                mItemDecorations?.get(i)?.let {
                    recyclerView?.addItemDecoration(it)
                }
            }
        }
        return mLayoutView
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
        // The back button's visibility depends on whether the host activity is MainActivity.
        getBackView()?.setInVisibility(getActivity() !is MainActivity)
    }

    /**
     * 设置监听，针对固定布局的情况下
     */
    override fun setListener() {
        super.setListener()
        mBannerView?.setOnItemClickListener(this)
        // The loader gets getBannerImageView(), which is -1 unless a subclass overrides it.
        mBannerView?.loadImage(GlideLoaderImpl(mGlide, getBannerImageView(), R.drawable.img_load_carousel))
        mCollectView?.setOnClickListener { LogUtil.e("setListener", "mCollectView"); executeCollect() }
        mShopNameView?.setOnClickListener { startShopInfoActivity() }
        mShopIconView?.setOnClickListener { startShopInfoActivity() }
        mPhoneView?.setOnClickListener { showTel() }
        mAddressView?.setOnClickListener { startMapActivity() }
        mSearchView?.setOnClickListener { startMoreActivity() }
        // The photo view opens the shop info page at position 1, while the name and icon open it
        // at position 0.
        getPhotoView()?.setOnClickListener { startShopInfoActivity(1) }
        getBackView()?.setOnClickListener { getActivity()?.onBackPressed() }
        getShareView()?.setOnClickListener { mShareHelper?.showShareDialog() }
        // The title view and its drawable react to app bar scroll offsets through
        // OffsetChangedImpl.
        getAppBarLayout()?.addOnOffsetChangedListener(OffsetChangedImpl(getTitleView(), getTitleDrawable()))
        // Every adapter reports item clicks to this fragment as its BaseQuickAdapter listener.
        mAdapters?.forEach {
            it?.onItemClickListener = this
        }
    }

    override fun onResume() {
        super.onResume()
        // Banner auto-play runs only while the fragment is resumed and is stopped again in
        // onPause.
        mBannerView?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        mBannerView?.stopAutoPlay()
    }

    /**
     * 修改收藏状态
     */
    open fun switchCollect(mStatus : Boolean) {
        // executeCollect reads this state to choose between the follow and cancel requests.
        mCollectStatus = mStatus
        val resIcon = if (mCollectStatus) R.drawable.ic_collect_check else R.drawable.ic_collect_uncheck
        mCollectView?.setImageResource(resIcon)
    }

    /**
     * 收藏店铺
     */
    open fun executeCollect() {
        // Does nothing until shop info has loaded a non-empty shopId.
        if (TextUtils.isEmpty(mHomeInfo?.shopId)) {
            return
        }
        // Returns without a request when the host is not a BaseActivity or checkLogin() returns
        // false.
        val httpItem = (activity as? BaseActivity)?.takeIf { it.checkLogin() }
                ?.let {
                    if (mCollectStatus) {
                        // The cancel request sends the id under "shop_ids", while the follow
                        // request uses "shop_id".
                        HttpItem("userCancelFocusShop", tokenMap("shop_ids" to mHomeInfo?.shopId))
                    } else HttpItem("userFocusShop", tokenMap("shop_id" to mHomeInfo?.shopId))
                }?: return
        // The icon and state flip only after the request succeeds.
        mHttpUtil.execute(httpItem, SuccessCallback(this) { switchCollect(!mCollectStatus) })
    }

    /**
     * 获取店铺数据
     */
    private fun getShopHomeInfo(responses: ArrayList<HttpItem>): ShopHomeInfo? {
        for ((i, re) in responses.withIndex()) {
            // Shop info is accepted only at index 1 with the matching method, which is the
            // position getDefaultHttpItems gives it.
            if (i == 1 && re.method == "getShopInfoByWebId") {
                // The webId from the fragment argument, converted with int(), replaces the one in
                // the response.
                return (re.data as ShopHomeInfo?)?.apply {
                    // 使用参数中的webId
                    webId = mWebIdArg.int()
                }
            }
        }
        return null
    }

    /**
     * 获取是否已收藏店铺
     */
    private fun getCollectStatus(responses: ArrayList<HttpItem>): Boolean {
        for ((i, re) in responses.withIndex()) {
            // Collect status is read only at index 2; when the token was empty, that slot holds a
            // different request and the result is false.
            if (i == 2 && re.method == "userGetShopCollectStatus") {
                // Null data counts as not collected.
                return re.data as Boolean? ?: false
            }
        }
        return false
    }

    /**
     * 获取Banner数据
     */
    private fun getBannerInfo(responses: ArrayList<HttpItem>): List<SimpleBannerInfo>? {
        for ((i, re) in responses.withIndex()) {
            // The banner list is read only at index 0.
            if (i == 0 && re.method == "getAreaItemListByCompTag") {
                // Keeps only items whose xBannerUrl, turned into a string, is not empty.
                val data = (re.data as List<SourceCompItem>?)
                        ?.filter { !TextUtils.isEmpty(it.xBannerUrl.toString()) }
                // When no items remain, a single default banner is used; if getDefaultBanner()
                // returns null, the empty or null list is returned instead.
                if (data != null && data.isNotEmpty()) {
                    return data
                } else {
                    val defaultBanner = getDefaultBanner()
                    if (defaultBanner != null) {
                        val arrayList = ArrayList<SimpleBannerInfo>()
                        arrayList.add(defaultBanner)
                        return arrayList
                    }
                }
                return data
            }
        }
        return null
    }

    /**
     * Subclasses can override this to supply a different default banner or to return null.
     */
    open fun getDefaultBanner(): SimpleBannerInfo?  = SourceCompItem(CompItem(picPath = "https://web.shop.example/mobile/static/images/banner.jpg"))

    /**
     * 用于返回相应的Adapter数据
     */
    open fun getAdapters() : Array<out BaseHolderAdapter<*, *>?>? {
        // The null default means no RecyclerView wiring happens in getLayoutView.
        return null
    }

    /**
     * 用于返回相应的RecyclerView
     */
    open fun getRecyclerViews(v: View?) : Array<RecyclerView?>? {
        return null
    }

    /**
     * 用于生成RecyclerView.ItemDecoration
     */
    open fun getItemDecorations(): Array<out RecyclerView.ItemDecoration?>? {
        return null
    }

    /**
     * 用于获取搜索控件
     */
    open fun getSearchView(): View? {
        // Looks the view up in the fragment's root view, so it is null before the view is created.
        return view?.findViewById(R.id.ll_search)
    }

    /**
     * 用于生成RecyclerView.LayoutManager
     */
    open fun getLayoutManagers(): Array<out RecyclerView.LayoutManager?>? {
        // Builds one LinearLayoutManager per adapter; with no adapters it returns an empty array.
        val ccount = mAdapters?.size?: 0
        val managers = arrayOfNulls<RecyclerView.LayoutManager?>(ccount)
        for (i in 0 until ccount) {
            managers[i] = LinearLayoutManager(activity)
        }
        return managers
    }

    /**
     * 获取默认的请求列表
     */
    fun getDefaultHttpItems(webId: String = mWebIdArg): ArrayList<HttpItem> {
        // The insertion order sets the indices that getShopHomeInfo, getCollectStatus,
        // getBannerInfo and onHttpSuccess rely on.
        val https = arrayListOf<HttpItem>()
        https.add(HttpItem("getAreaItemListByCompTag", tokenMap("webId" to webId, "compTag" to "topBanner")))
        https.add(HttpItem("getShopInfoByWebId", tokenMap("webId" to webId)))
        // The collect-status request is added only with a token, and it starts without parameters;
        // onNextRequest fills in shop_id from the shop info response.
        if (mToken.isNotEmpty()) {
            https.add(HttpItem("userGetShopCollectStatus"))
        }
        return https
    }

    /**
     * 创建空布局
     */
    fun createEmptyView(res: Int): ImageView {
        val im = ImageView(activity)
        im.setImageResource(res)
        // The padding is 60 pixels on every side, not density-scaled.
        im.setPadding(60, 60, 60, 60)
        im.setBackgroundColor(Color.WHITE)
        return im
    }

    /**
     * 跳转到更多商品页面
     */
    fun startMoreActivity(position: Int = 0) {
        val intent = Intent(activity, GoodsMoreActivity::class.java)
        // Passes the argument webId, not the one from the response.
        intent.putExtra("webId", mWebIdArg)
        intent.putExtra("position", position)
        startActivity(intent)
    }
    /**
     * 打电话
     */
    fun showTel(tel: String? = mHomeInfo?.phone) {
        // tel defaults to the loaded phone number, which is null until shop info arrives.
        NormalDialog.showTel(activity, tel)
    }
    /**
     * 打开店铺详情页面
     */
    fun startShopInfoActivity(position: Int = 0) {
        val intent = Intent(activity, ShopInfoActivity::class.java)
        intent.putExtra("webId", mWebIdArg)
        intent.putExtra("position", position)
        startActivity(intent)
    }
    /**
     * 打开动态列表页面
     */
    fun startNewsListActivity(sdcode: String = "dongtaifenxiang", title: String = "动态分享") {
        val intent = Intent(activity, WebNewsListActivity::class.java)
        intent.putExtra("sdCode", sdcode)
        intent.putExtra("webId", mWebIdArg)
        intent.putExtra("title", title)
        startActivity(intent)
    }
    /**
     * 打开附近店铺页面
     */
    fun startNearbyActivity(code: String? = null, position: Int = if (code != null && code.isNotEmpty()) 1 else 0) {
        val clazzIntent = Intent(context, NearbyActivity::class.java)
        clazzIntent.putExtra("position", position)
        clazzIntent.putExtra("code", code)
        startActivity(clazzIntent)
    }
    /**
     * 打开申请义工页面
     */
    fun startVolunteerHelpActivity(type : Int) {
        val intent = Intent(activity, VolunteerHelpActivity::class.java)
        // The shop id is null until shop info has loaded.
        intent.putExtra("value", mHomeInfo?.shopId)
        intent.putExtra("type", type)
        startActivityForResult(intent)
    }

    fun startNewsActivity(id: String? = "") {
        val intent = Intent(activity, WebNewsActivity::class.java)
        intent.putExtra("news_id", id)
        startActivity(intent)
    }

    fun startMapActivity(homeInfo: ShopHomeInfo? = mHomeInfo) {
        // Does nothing when there is no shop info.
        homeInfo?.let {
            val intent = Intent(activity, MapNavigationActivity::class.java)
            intent.putExtra("ADDRESS", it.address)
            intent.putExtra("CITY", it.city)
            // A missing latitude or longitude is sent as 0.0.
            intent.putExtra("LATITUDE", it.latitude?.toDouble()?: 0.0)
            intent.putExtra("LONGITUDE", it.longitude?.toDouble()?: 0.0)
            startActivity(intent)
        }
    }

    /**
     * By default a click opens the more-goods page; passing null for call leaves the view without
     * a click listener.
     */
    fun createMoreView(res: Int = R.layout.layout_more_button, viewGroup: ViewGroup? = null, call: (()->Unit)? = {startMoreActivity()}): View {
        // Inflates without attaching, so the caller decides where to add the view.
        val inflate = layoutInflater.inflate(res, viewGroup, false)
        if (call != null) {
            inflate.setOnClickListener { call.invoke() }
        }
        return inflate
    }

    /**
     * 获取店铺数据
     */
    val homeInfo get() = mHomeInfo
    /**
     * 获取店铺id
     */
    val shopId get() = mHomeInfo?.shopId?: ""
    /**
     * 获取标题的drawable
     */
    open fun getTitleDrawable() : Drawable? = if (!isAdded || isDetached) null else OffsetChangedImpl.getTitleDrawable(context)
    /**
     * 用于获取Banner的子布局
     */
    open fun getBannerLayout(): Int {
        // -1 is passed to setBannerData as the banner item layout unless a subclass overrides
        // this.
        return -1
    }
    /**
     * 加载默认的web图片
     */
    open fun getBannerImageView(): Int {
        return -1
    }
    /**
     * 获取店铺LOGO
     */
    open fun getShopIconImageView(): ImageView? {
        // Each lookup returns null when the id is missing or the view has a different type.
        return findViewById(R.id.iv_icon) as? ImageView
    }
    /**
     * 获取收藏店铺的控件
     */
    open fun getCollectView(): ImageView? {
        return findViewById(R.id.iv_collect) as? ImageView
    }
    /**
     * 获取BannerView的控件
     */
    open fun getBannerView() : BannerView? {
        // This id, like the name and app bar ids, comes from a different package's R class than
        // most lookups here.
        return findViewById(com.zennoren.apk.yybb.R.id.lvp_banner) as? BannerView
    }
    /**
     * 获取文字描述的控件
     */
    open fun getInfoView(): TextView? {
        return findViewById(R.id.tv_info) as? TextView
    }
    /**
     * 获取店铺名称的TextView
     */
    open fun getShopNameTextView(): TextView? {
        return findViewById(com.zennoren.apk.yybb.R.id.tv_name) as? TextView
    }
    /**
     * 获取appBarLayout的控件
     */
    open fun getAppBarLayout(): AppBarLayout? {
        return findViewById(com.zennoren.apk.yybb.R.id.abl_main) as? AppBarLayout
    }
    /**
     * 获取appBarLayout滑动后的显示名称view的控件
     */
    open fun getTitleView(): View? {
        return findViewById(R.id.view_title)
    }
    /**
     * 获取返回按键
     */
    open fun getBackView(): View? {
        return findViewById(com.zendarel.ui.R.id.iv_back)
    }
    /**
     * 获取分享按键
     */
    open fun getShareView(): View? {
        return findViewById(R.id.iv_share)
    }
    /**
     * 获取地址View
     */
    open fun getAddressView(): View? {
        return findViewById(R.id.view_address)
    }
    /**
     * 获取照片按键
     */
    open fun getPhotoView(): View? {
        return findViewById(R.id.tv_photo)
    }
    /**
     * 获取打电话的View
     */
    open fun getPhoneView(): View? {
        return findViewById(R.id.view_phone)
    }
    /**
     * Banner点击事件
     */
    override fun onItemClick(banner: BannerView?, model: Any?, view: View?, position: Int) {
        (model as? SourceCompItem)?.let {
        }
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        (current.response as? BaseResponse)?.let {
            // Only BaseResponse results are checked; any other response stops the queue.
            when (current.method) {
                "getShopInfoByWebId" -> {
                    // The shopId from the shop info response becomes the shop_id parameter of the
                    // queued collect-status request.
                    val value = it.getValue<String>("shopId")
                    queue.setParameters("userGetShopCollectStatus", tokenMap("shop_id" to value))
                }
                "getAreaItemListByCompTag", "getSourceListBySdCode" -> {
                    // extendData不为空才能继续请求
                    return it.extendData != null
                }
                else -> {}
            }
            // 其他以BaseResponse的status == 1才能继续请求
            return it.status == 1
        }
        // 请求失败，不进行后续请求
        return false
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // The collect status is applied first and does not need shop info.
        val collectStatus = getCollectStatus(responses)
        switchCollect(collectStatus)
        val shopHomeInfo = getShopHomeInfo(responses)
        // The fragment's home key is stored on the shop info.
        shopHomeInfo?.let { it.webHomepage = mHomePage }
        mHomeInfo = shopHomeInfo
        val bannerInfo = getBannerInfo(responses)
        if (mHomeInfo != null) {
            // The share helper exists only after shop info loads, so the share button does nothing
            // before then.
            mShareHelper = ShareHelper(activity, mHomeInfo as IShareParam)
        }
        if (bannerInfo != null) {
            // The banner is set only when banner data, or the default banner, is available.
            mBannerView?.setBannerData(bannerInfo, R.drawable.bg_heh_banner, getBannerLayout())
        }
        mShopNameView?.text = mHomeInfo?.shopName
        getInfoView()?.text = HtmlUtil.fromHtml(mHomeInfo?.introduce)
        (mPhoneView as? TextView)?.text = mHomeInfo?.formatPhone()
        (mAddressView as? TextView)?.text = mHomeInfo?.address
        // The shop logo is loaded into the icon view, with img_load_cover as the placeholder.
        mGlide.loadBitmap(mHomeInfo?.logoPicpath, mShopIconView, R.drawable.img_load_cover)
        // Drops the banner and collect results so the superclass sees shop info first; [banner,
        // info, collect, X] becomes [info, X], and without a token [banner, info, X] also becomes
        // [info, X], because X at index 2 has a different method.
        super.onHttpSuccess(queue, responses.filterIndexed { index, httpItem ->
            // 去掉banner和收藏状态的请求结果
            !((index == 0 && httpItem.method == "getAreaItemListByCompTag")
                    || (index == 2 && httpItem.method == "userGetShopCollectStatus"))
        }.let { ArrayList(it) })
    }

}
