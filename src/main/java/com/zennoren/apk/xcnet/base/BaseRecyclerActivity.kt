/*
 * Builds a paged, pull-to-refresh list screen around an adapter and a data loader that subclasses
 * supply. getLayoutView wraps the inflated LinearLayout in a CoordinatorLayout. That container
 * holds a hidden error view, the refresh layout with its RecyclerView (optionally framed by header
 * and bottom layouts) and an optional scroll-to-top button. setListener then wires the refresh,
 * load-more, drop-down, button and item callbacks. A refresh resets mPage to mPageStart and either
 * asks for a location first, with onReceiveLocation continuing the load, or calls loadNetworkData
 * directly. The HTTP lifecycle callbacks forward to StatusManager, and a successful response
 * advances mPage only when load-more is enabled.
 */
package com.zennoren.apk.xcnet.base

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.SignCallback
import com.zennoren.apk.xcnet.ui.StatusManager
import com.zennoren.apk.xcnet.widget.drop.DropItem
import com.zennoren.apk.xcnet.widget.drop.OnSelectedListener
import com.zennoren.apk.xcnet.widget.impl.RecyclerScrollImpl
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.textTrim
import com.zendarel.location.provider.BaseLocationListener
import com.zendarel.location.provider.Location
import com.zendarel.location.provider.LocationProvider

abstract class BaseRecyclerActivity
    : BaseTitleActivity(), BaseQuickAdapter.OnItemClickListener, SignCallback,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener, OnSelectedListener, BaseLocationListener {

    // Lazily built from the adapter, so the first access also creates mAdapter. All list status
    // after a request goes through this object.
    private val mStatusManager by lazy { StatusManager(this, mAdapter) }
    // Created on first access, which is in getLayoutView, from getAdapter with mGlide and the
    // launch intent. The same instance is then reused by every listener and the status manager.
    private val mAdapter by lazy { getAdapter(mGlide, intent) }
    private val mItemAnimator by lazy { getItemAnimator() }
    private val mItemDecoration by lazy { getItemDecoration() }
    private val mEmptyView by lazy { getEmptyView() }
    private var mRecyclerView: RecyclerView? = null
    private var mRefreshLayout: SwipeRefreshLayout? = null
    private var mFloatingActionButton: FloatingActionButton? = null
    private var mHeaderView: View? = null
    private var mBottomView: View? = null
    // A value of -1 from getFABResource means no floating button is created, and the scroll
    // listener then gets null instead of a button.
    private val mFABResource by lazy { getFABResource() }
    private var mLocation: Location? = null
    // Search term shared by refresh and load-more. It is replaced by a trimmed title-bar input or
    // by a drop-down value, and it is empty by default.
    private var mKeyword = ""
    // The page the next request should fetch. Refresh resets it to mPageStart, and onHttpSuccess
    // advances it by one, so with a start of 1 it becomes 2 after the first page arrives.
    private var mPage = 1
    private var mPageStart = 1
    // Gates the list load animation, together with the condition that no custom item animator is
    // set.
    private var isOpenAnim = true

    // Returns -1 as the layout resource. The list content is assembled in getLayoutView instead.
    override fun getLayout(): Int {
        return -1
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutView = super.getLayoutView(inflater, layout)
        // A result that is not a ViewGroup is returned unchanged, and no list is built for it.
        if (layoutView !is ViewGroup) return layoutView
        // The base view must be a LinearLayout with at most one child, because the list container
        // is appended after any existing content.
        if (layoutView.childCount >= 2 || layoutView is LinearLayout == false) {
            throw RuntimeException("LayoutView error, Please check fun super.getLayoutView(inflater, layout)")
        }
        // The refresh layout is created first so that the RecyclerView can be added as its single
        // child.
        mRefreshLayout = createRefreshLayout()
        mRecyclerView = createRecyclerView()
        mRefreshLayout?.addView(mRecyclerView)
        //容器
        val containerView = CoordinatorLayout(this)
        //错误页面
        val errorView = StatusManager.craeteErrorView(inflater, containerView, refreshCallback)
        errorView.id = R.id.layout_base_recycler_error_view
        errorView.visibility = View.GONE
        // 主页面
        val mainView = getCoordinatorChildView(inflater)
        containerView.layoutParams = newLayoutParams()
        // The error view is added before the main view, so the main view sits above it. The error
        // view starts GONE.
        containerView.addView(errorView)
        containerView.addView(mainView)
        // The button is added last so it is the top child. At this point the refresh layout
        // already has the id it will keep, so the button can anchor to it.
        if (mFABResource != -1) {
            mFloatingActionButton = createActionButton()
            containerView.addView(mFloatingActionButton)
        }
        layoutView.addView(containerView)
        mAdapter?.let { adapter ->
            if (mEmptyView != null) {
                // The empty view is set before binding, so it is in place when the adapter
                // attaches to the RecyclerView.
                adapter.emptyView = mEmptyView
            }
            adapter.bindToRecyclerView(mRecyclerView)
            // A custom load-more view is installed only when paging is on. isEnableLoadMore
            // mirrors openLoadMore either way.
            if (openLoadMore()) {
                adapter.let { min -> min.setLoadMoreView(getLoadMoreView()) }
            }
            adapter.isEnableLoadMore = openLoadMore()
        }
        return layoutView
    }

    override fun setListener() {
        super.setListener()
        if (openLoadMore()) {
            mAdapter?.setOnLoadMoreListener(loadMoreCallback, mRecyclerView)
            // Lets the adapter turn load-more off when the first page does not fill the screen.
            mAdapter?.disableLoadMoreIfNotFullPage()
        }
        mRefreshLayout?.setOnRefreshListener(refreshCallback)
        //下拉列表选择监听器
        getDropDownLayout()?.setOnSelectedListener(this)
        mFloatingActionButton?.setOnClickListener(clickCallback)
        mAdapter?.onItemClickListener = this
        mAdapter?.onItemChildClickListener = this
        mAdapter?.onItemLongClickListener = this
        // The scroll listener receives the button only when one is configured, plus mGlide.
        val fab = if (mFABResource != -1) mFloatingActionButton else null
        mRecyclerView?.addOnScrollListener(RecyclerScrollImpl(fab, mGlide))
    }

    override fun afterRun(intent: Intent?, savedState: Bundle?) {
        super.afterRun(intent, savedState)
        if (!isFirstLoad()) {
            return
        } else {
            // The first load runs after a 200 ms post. Subclasses that return false from
            // isFirstLoad must start loading themselves.
            post(200, refreshCallback)
        }
    }

    override fun onReceiveLocation(location: Location?) {
        // The location is stored before loading so that locationMap can read it. A null location
        // makes locationMap fall back to fixed coordinates.
        mLocation = location
        loadNetworkData(intent, mKeyword, mPageStart, mPage)
    }

    override fun onEditorAction(editText: EditText?) {
        // Only title-bar type 1 reacts. The trimmed text replaces the keyword, and a full refresh
        // from the first page follows.
        if (getTitleBarType() != 1) return
        val keyword = editText?.textTrim ?: ""
        mKeyword = keyword
        refreshCallback.invoke()
    }

    /**
     * 刷新
     */
    val refreshCallback: () -> Unit = {
        mPage = mPageStart
        if (isLocation()) LocationProvider.getInstance().getCurrentLocation(this)
        else loadNetworkData(intent, mKeyword, mPageStart, mPage)
    }

    /**
     * 加载更多
     */
    private val loadMoreCallback: () -> Unit = {
        loadNetworkData(intent, mKeyword, mPageStart, mPage)
    }

    /**
     * 浮动按钮点击事件
     */
    private val clickCallback: (View) -> Unit = {
        mRecyclerView?.smoothScrollToPosition(0)
    }

    /**
     * 初始化 SwipeRefreshLayout
     * 建议不要修改具体的属性
     */
    private fun createRefreshLayout(): SwipeRefreshLayout {
        val refreshLayout = SwipeRefreshLayout(this)
        // Disabling only stops the pull gesture. refreshCallback can still be invoked directly.
        refreshLayout.isEnabled = openRefresh()
        refreshLayout.layoutParams = newLayoutParams()
        val attrs = intArrayOf(android.R.attr.colorPrimary)
        val array = theme?.obtainStyledAttributes(attrs)
        // A missing colorPrimary attribute yields 0, which is used as is. The hex fallback applies
        // only when no theme array is obtained.
        val color = array?.getColor(0, 0)
        array?.recycle()
        refreshLayout.setColorSchemeColors(color ?: Color.parseColor("#FF9900"))
        return refreshLayout
    }

    /**
     * 初始化 RecyclerView
     * 可以自定义 getItemDecoration，getItemAnimator，getLayoutManager 等来设置属性
     */
    private fun createRecyclerView(): RecyclerView {
        val recyclerView = RecyclerView(this)
        // The fixed id gives the RecyclerView a stable reference for lookups and view-state
        // saving.
        recyclerView.id = R.id.layout_base_recycler_refresh_layout_r
        recyclerView.layoutParams = newLayoutParams()
        recyclerView.layoutManager = getLayoutManager()
        if (mItemAnimator != null) recyclerView.itemAnimator = mItemAnimator
        // The decoration is added only when the subclass provides one. The default
        // getItemDecoration returns null.
        if (mItemDecoration != null) recyclerView.addItemDecoration(mItemDecoration!!)
        return recyclerView
    }

    /**
     * 初始化 FloatingActionButton
     * 可以自定义 getFABResource 来确定图标
     */
    private fun createActionButton(): FloatingActionButton {
        val floatingActionButton = FloatingActionButton(this)
        val layoutParams = CoordinatorLayout.LayoutParams(-2, -2)
        // Anchors the button to the bottom-end of the refresh layout. A freshly generated id is
        // used only when no refresh layout exists.
        layoutParams.anchorId = mRefreshLayout?.id ?: View.generateViewId()
        layoutParams.anchorGravity = Gravity.BOTTOM or Gravity.END
        // The button starts hidden. The scroll listener added in setListener receives it.
        floatingActionButton.hide()
        floatingActionButton.useCompatPadding = true
        floatingActionButton.layoutParams = layoutParams
        floatingActionButton.size = FloatingActionButton.SIZE_MINI
        floatingActionButton.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        if (mFABResource != -1) floatingActionButton.setImageResource(mFABResource)
        return floatingActionButton
    }

    /**
     * 获取页面
     */
    private fun getCoordinatorChildView(inflater: LayoutInflater): View? {
        val refreshLayout = mRefreshLayout
        val headerView = getHeaderView(inflater)
        val bottomView = getBottomView(inflater)
        // With neither a header nor a bottom layout, the refresh layout itself becomes the main
        // view and takes the container id.
        if (headerView == -1 && bottomView == -1) {
            refreshLayout?.id = R.id.layout_base_recycler_container_view
            return refreshLayout
        }
        val relativeLayout = RelativeLayout(this)
        if (headerView != -1) {
            // Inflating with the RelativeLayout as parent but not attaching gives
            // RelativeLayout.LayoutParams, which the ALIGN_PARENT_BOTTOM rule in newRelativeParams
            // depends on.
            mHeaderView = inflater.inflate(headerView, relativeLayout, false)
        }
        if (bottomView != -1) {
            mBottomView = inflater.inflate(bottomView, relativeLayout, false)
        }
        // This must run after the header and bottom views are inflated, because their ids are
        // referenced in the BELOW and ABOVE rules.
        val layoutParams = newRelativeParams(refreshLayout?.layoutParams)
        if (mHeaderView != null) relativeLayout.addView(mHeaderView)
        relativeLayout.addView(refreshLayout, layoutParams)
        if (mBottomView != null) relativeLayout.addView(mBottomView)
        relativeLayout.id = R.id.layout_base_recycler_container_view
        // When the refresh layout is wrapped, the wrapper takes the container id and the refresh
        // layout gets an id of its own.
        refreshLayout?.id = R.id.layout_base_recycler_refresh_layout
        return relativeLayout
    }

    /**
     * 设置 header
     */
    open fun getHeaderView(inflater: LayoutInflater): Int {
        return -1
    }

    /**
     * 设置 bottom
     */
    open fun getBottomView(inflater: LayoutInflater): Int {
        return -1
    }

    // Renamed for the JVM because the bottomView property already compiles to a getBottomView()
    // getter with the same signature.
    @JvmName("bottomViewNow")
    fun getBottomView(): View? = mBottomView

    /**
     * 底部背景
     * 默认会添加阴影背景
     */
    open fun overrideBottomBackground(): Boolean {
        // When this returns false, the shadow background is applied only to a bottom view that has
        // no background of its own.
        return false
    }

    /**
     * 是否在启动时刷新一次
     */
    open fun isFirstLoad(): Boolean {
        return true
    }

    /**
     * 是否是刷新操作
     */
    open fun isRefresh(): Boolean = mPage == mPageStart

    /**
     * 是否是滚动到结尾了
     */
    open fun isLoadEnd(page: Int, responses: ArrayList<HttpItem>): Boolean {
        // Reads the first response's data as PageData and reports the end when totalPage <= page,
        // so totalPage 3 with page 3 gives true. With no response or null data the result is
        // false.
        return responses.getOrNull(0)?.let { it.data as PageData<*>? }?.run { totalPage <= page }
                ?: false
    }

    /**
     * 获取浮动按钮资源
     */
    @DrawableRes
    open fun getFABResource(): Int {
        // Subclasses return -1 here to build the screen without the scroll-to-top button.
        return R.drawable.ic_scroll_top_black
    }

    /**
     * 是否开启加载更多
     */
    open fun openLoadMore(): Boolean {
        // Off by default. Without it, onHttpSuccess never advances mPage, so every response counts
        // as a refresh.
        return false
    }

    /**
     * 是否使用位置信息；
     */
    open fun isLocation(): Boolean {
        // When true, refreshCallback requests a location first, and loading continues in
        // onReceiveLocation.
        return false
    }

    /**
     * 是否开启刷新
     */
    open fun openRefresh(): Boolean {
        // Read once, when the refresh layout is created.
        return true
    }

    /**
     * 获取加载更多
     */
    open fun getLoadMoreView(): SimpleLoadMoreView {
        // Installed only when openLoadMore returns true.
        return SimpleLoadMoreView()
    }

    /**
     * 获取自定义分割线
     */
    open fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    /**
     * 获取动画
     */
    open fun getItemAnimator(): RecyclerView.ItemAnimator? {
        return null
    }

    /**
     * 获tokenPageMap
     */
    open fun tokenPageMap(vararg pairs: Pair<String, Any?>): MutableMap<String, String> {
        // Starts from tokenMap with a fixed 20 rows and the current mPage, then hands that map and
        // the caller's pairs to of.
        val map = tokenMap("rows" to "20", "page" to mPage)
        return of(map, *pairs)
    }

    /**
     * 获locationMap
     */
    open fun locationMap(map: MutableMap<String, String>): Map<String, String> {
        // Writes into and returns the caller's map. Fixed fallback coordinates are used until a
        // location has been received.
        map.put("latitude", mLocation?.latitude?.toString() ?: "39.916927")
        map.put("longitude", mLocation?.longitude?.toString() ?: "116.401969")
        return map
    }

    /**
     * 获取空数据页面
     */
    open fun getEmptyView(): View? {
        // The empty view's back control finishes the activity.
        val emptyView = View.inflate(this, R.layout.layout_empty_view, null)
        emptyView.findViewById<View>(R.id.ll_empty_back).setOnClickListener { finish() }
        return emptyView
    }

    /**
     * 自定义layoutManager 可以重写
     */
    open fun getLayoutManager(): RecyclerView.LayoutManager {
        // Used once, when the RecyclerView is built.
        return LinearLayoutManager(this)
    }

    /**
     * 获取Adapter 需要重写
     */
    abstract fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>?

    /**
     * 获取网络数据 需要重写
     *
     * @param keyword   搜索关键字
     * @param pageStart 首页开始页码
     * @param page      当前页
     */
    abstract fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int)

    /**
     * 获取网络数据回调； 需要重写
     */
    abstract fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean)


    /**
     * 获取当前页
     */
    val page: Int
        get() = mPage
    /**
     * 获取底部View
     */
    val bottomView: View?
        get() = mBottomView

    /**
     * 获取顶部View
     */
    val headerView: View?
        get() = mHeaderView

    /**
     * 获取RecyclerView
     */
    val recyclerView: RecyclerView?
        get() = mRecyclerView

    /**
     * 获取RefreshLayout
     */
    val swipeRefreshLayout: SwipeRefreshLayout?
        get() = mRefreshLayout
    /**
     * 获取 StatusManager
     */

    val statusManager: StatusManager
        get() = mStatusManager
    /**
     * 获取定位位置
     */

    val location: Location?
        get() = mLocation

    /**
     * 创建 RelativeLayout LayoutParams
     * 建议不要修改具体的属性
     */
    private fun newRelativeParams(params: ViewGroup.LayoutParams?): ViewGroup.LayoutParams {
        // Without source params, the list fills the parent on both axes.
        if (params != null) {
            val bottomView = mBottomView
            val headerView = mHeaderView
            val layoutParams = RelativeLayout.LayoutParams(params.width, params.height)
            if (headerView != null) {
                // Views lacking an id get a generated one so the relative rules can reference
                // them.
                if (headerView.id == View.NO_ID) headerView.id = View.generateViewId()
                layoutParams.addRule(RelativeLayout.BELOW, headerView.id)
            }
            if (bottomView != null) {
                if (bottomView.id == View.NO_ID) bottomView.id = View.generateViewId()
                layoutParams.addRule(RelativeLayout.ABOVE, bottomView.id)
                val background = bottomView.background
                // The shadow adds 12 dp of top padding to the bottom view and a matching negative
                // bottom margin to the list, so the list runs under the shadow strip. At a density
                // of 2 this is 24 px.
                if (background == null || overrideBottomBackground()) {
                    val l = bottomView.paddingLeft
                    val t = bottomView.paddingTop
                    val r = bottomView.paddingRight
                    val b = bottomView.paddingBottom
                    bottomView.setBackgroundResource(R.drawable.bg_recycler_bottom_white_shadow)
                    val dp2px = DisplayUtil.dp2px(this, 12f)
                    bottomView.setPadding(l, t + dp2px, r, b)
                    layoutParams.bottomMargin = -dp2px
                }
                // Pins the bottom view to the parent's bottom only when its params are already
                // RelativeLayout params.
                bottomView.layoutParams = (bottomView.layoutParams as? RelativeLayout.LayoutParams)?.apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
            }
            return layoutParams
        }
        return RelativeLayout.LayoutParams(-1, -1)
    }

    /**
     * 创建 SwipeRefreshLayout LayoutParams
     * 建议不要修改具体的属性
     */
    private fun newLayoutParams(wh: Int = -1): ViewGroup.LayoutParams {
        // The default of -1 is MATCH_PARENT for both width and height.
        return ViewGroup.LayoutParams(wh, wh)
    }

    /**
     * 点击下拉框item 执行刷新
     */
    override fun onSelected(view: View?, dropItem: DropItem?, rowIndex: Int, columnIndex: Int) {
        // The selected item's value replaces any typed keyword, and a full refresh from the first
        // page follows.
        val keyword = dropItem?.value ?: ""
        mKeyword = keyword
        refreshCallback.invoke()
    }

    override fun onClick(view: View?, columnIndex: Int): Boolean {
        // Returning false leaves drop-down column clicks to the default handling.
        return false
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Child-view clicks are routed to the same handler as item clicks.
        onItemClick(adapter, view, position)
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        return false
    }

    override fun onHttpStart(queue: HttpQueue) {
        mStatusManager.onHttpStart()
    }

    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        // Passing isRefresh lets the status manager treat errors on a refresh differently from
        // errors while loading more.
        mStatusManager.onHttpError(e, isRefresh())
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Captured before mPage is advanced, so the subclass and the animation check both see the
        // state of this response.
        val isRefresh = isRefresh()
        onHttpSuccess(responses, isRefresh)
        // 如果设置了动画，列表不允许使用默认动画
        var isLoadAnim = mItemAnimator == null && isOpenAnim
        //是否刷新了，false 则是加载
        val count = mStatusManager.initCount()
        //当页面从无到有(第一次刷新)，当页面不是第一次刷新，并且是在加载更多的时候
        isLoadAnim = isLoadAnim && (count == 0 || count > 0 && !isRefresh)
        // With no custom animator, animation runs when the list fills from empty (count 0) or when
        // more items are added to a non-empty list. A refresh of a list that already has items is
        // not animated.
        if (isLoadAnim) isOpenAnim = true
        //获取是否加载更多
        val isLoadMore = openLoadMore() && isLoadEnd(mPage++, responses)
        mStatusManager.onHttpSuccess(isLoadAnim, isLoadMore)
    }

    override fun onHttpFinish(queue: HttpQueue) {
        // Clears the pull-to-refresh spinner before the status manager finishes the request.
        mRefreshLayout?.isRefreshing = false
        mStatusManager.onHttpFinish()
    }

    override fun isActive(queue: HttpQueue): Boolean {
        // Requests are treated as active until the activity starts finishing.
        return !isFinishing
    }
}
