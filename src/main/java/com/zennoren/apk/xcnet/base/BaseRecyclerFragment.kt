/*
 * Builds a pull-to-refresh list screen entirely in code and drives its paged loading.
 * getLayoutView assembles a CoordinatorLayout holding a hidden mini FAB anchored to the
 * RecyclerView, a hidden error view, and the SwipeRefreshLayout, optionally wrapped with header
 * and bottom views. refreshCallback resets mPage to mPageStart, then either waits up to 1500 ms
 * for a location or calls the subclass's loadNetworkData directly; load-more reuses the current
 * mPage. The HTTP callbacks forward to StatusManager and to the subclass's onHttpSuccess, and
 * mPage advances after a success only when paging is on. The lazily created adapter is bound at
 * most once, while building the view or in onViewCreatedPost, as isInitAdapter decides.
 */
package com.zennoren.apk.xcnet.base

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.SignCallback
import com.zennoren.apk.xcnet.ui.StatusManager
import com.zennoren.apk.xcnet.widget.impl.RecyclerScrollImpl
import com.zendarel.kotlin.base.BaseFragment
import com.zendarel.kotlin.warp.of
import com.zendarel.location.provider.BaseLocationListener
import com.zendarel.location.provider.Location
import com.zendarel.location.provider.LocationProvider

/**
 * 框架快速开发，不建议所有的Fragment去继承，否则使得扩展型变差
 */
abstract class BaseRecyclerFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener, SignCallback,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener, BaseLocationListener {

    /**
     * Set in getLayoutView; null until the view tree has been built.
     */
    private var mRecyclerView: RecyclerView? = null
    private var mRefreshLayout: SwipeRefreshLayout? = null
    private var mFloatingActionButton: FloatingActionButton? = null
    /**
     * Latched to true by the first success that starts the list animation, so that animation is
     * requested at most once per fragment instance.
     */
    private var isOpenAnim = false
    /**
     * Next page to request; reset to mPageStart by every refresh and advanced only in
     * onHttpSuccess when openLoadMore() is true.
     */
    private var mPage = 1

    /**
     * Lazy, so each hook is read once and the same value serves both view building and
     * setListener.
     */
    private val mFABResource by lazy { getFABResource() }
    private val mItemAnimator by lazy { getItemAnimator() }
    private val mItemDecoration by lazy { getItemDecoration() }
    private val mEmptyView by lazy { getEmptyView() }

    /**
     * 状态管理
     */
    private val mStatusManager by lazy {
        // Wraps the same adapter instance the list binds, so status changes act on the visible
        // list.
        StatusManager(this, mAdapter)
    }

    /**
     * 适配器
     */
    private val mAdapter by lazy {
        // Created on first access; every later use, including StatusManager, shares this one
        // instance.
        getAdapter(mGlide,arguments)
    }

    /**
     * 适配器
     */
    abstract fun getAdapter(glide: RequestManager?,args:Bundle?): BaseQuickAdapter<*, *>?

    /**
     * 是否在创建布局时绑定适配器
     */
    open fun isInitAdapter(): Boolean = false

    /**
     * 请求数据
     */
    abstract fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int)

    /**
     * 数据返回
     */
    abstract fun onHttpSuccess(response: ArrayList<HttpItem>, isRefresh: Boolean)

    /**
     * 位置信息
     */
    private var mLocation: Location? = null

    /**
     * True while mPage still equals the start page; with load-more disabled mPage never advances,
     * so this stays true.
     */
    open fun isRefresh(): Boolean {
        return mPage == mPageStart
    }

    /**
     * 是否开启下拉刷新
     */
    open fun openRefresh(): Boolean {
        return true
    }

    /**
     * 是否需要分页
     */
    open fun openLoadMore(): Boolean {
        return false
    }

    /**
     * 头部控件
     */
    open fun getHeaderView(inflater: LayoutInflater): View? {
        return null
    }

    /**
     * 底部控件
     */
    open fun getBottomView(inflater: LayoutInflater): View? {
        return null
    }

    val recyclerView: RecyclerView? get() = mRecyclerView

    open fun getLoadMoreView(): SimpleLoadMoreView {
        return SimpleLoadMoreView()
    }

    open fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    open fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    open fun getItemAnimator(): RecyclerView.ItemAnimator? {
        return null
    }

    open fun getFABResource(): Int {
        return R.drawable.ic_scroll_top_black
    }

    open fun isShowLoading(): Boolean {
        return true
    }

    open fun isLocation(): Boolean {
        return false
    }

    /**
     * 是否已加载到最后一页
     */
    open fun isLoadEnd(page: Int, response: ArrayList<HttpItem>): Boolean {
        // The first response's data must be a PageData or null, as any other type fails the cast.
        // An empty response or null data gives false. Example: totalPage 3 with page 3 gives true,
        // with page 2 false.
        val data = response.getOrNull(0)?.data as PageData<*>?
        return if (data != null)
            data.totalPage <= page
        else
            false
    }

    val swipeRefreshLayout: SwipeRefreshLayout? get() = mRefreshLayout
    val page get() = mPage
    val location: Location? get() = mLocation

    /**
     * Returns -1 instead of a layout resource; the view tree comes from getLayoutView.
     */
    override fun getLayout() = -1

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        // Without an attached activity no view is built and null is returned.
        val context = activity ?: return null
        val rootLayout = CoordinatorLayout(context)
        mFloatingActionButton = createActionButton(context) // 浮动按钮
        mRefreshLayout = createRefreshLayout(context) // 刷新控件
        // The RecyclerView must exist before bindAdapter, which binds the adapter to it.
        mRecyclerView = createRecyclerView(context) // 列表控件
        bindAdapter(isInitAdapter()) // 绑定适配器
        mRefreshLayout?.addView(mRecyclerView) // 刷新添加子View
        rootLayout.layoutParams = newLayoutParams() // 根控件布局参数
        rootLayout.addView(mFloatingActionButton) // 根控件添加子View
        rootLayout.addView(createErrorView(inflater, rootLayout)) // 根控件添加子View
        // Added last, after the FAB and error view, as the coordinator's content child.
        rootLayout.addView(getCoordinatorChildView(inflater)) // 根控件添加子View
        return rootLayout
    }

    private fun newLayoutParams(wh: Int = ViewGroup.LayoutParams.MATCH_PARENT) =
        ViewGroup.LayoutParams(wh, wh)

    /**
     * Creates the FAB hidden and anchored bottom-end to the view with id 69633, the same id
     * createRecyclerView gives the list. With mFABResource equal to -1 it gets no icon.
     */
    private fun createActionButton(context: Context): FloatingActionButton {
        val actionButton = FloatingActionButton(context)
        val cParams = CoordinatorLayout.LayoutParams(-2, -2)
        cParams.anchorId = 69633 // 锚定列表控件
        cParams.anchorGravity = Gravity.BOTTOM or Gravity.END
        actionButton.hide()
        actionButton.useCompatPadding = true
        actionButton.layoutParams = cParams
        actionButton.size = FloatingActionButton.SIZE_MINI
        actionButton.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        if (mFABResource != -1) {
            actionButton.setImageResource(mFABResource)
        }
        return actionButton
    }

    private fun createRecyclerView(context: Context): RecyclerView {
        val recyclerView = RecyclerView(context)
        recyclerView.id = 69633
        recyclerView.layoutParams = newLayoutParams()
        recyclerView.layoutManager = getLayoutManager()
        recyclerView.setHasFixedSize(true)
        if (mItemAnimator != null) {
            recyclerView.itemAnimator = mItemAnimator
        }
        if (mItemDecoration != null) {
            // A delegated property cannot be smart-cast, so the non-null value is re-asserted with
            // an elvis after the check above.
            recyclerView.addItemDecoration(mItemDecoration ?: throw NullPointerException())
        }
        return recyclerView
    }

    private fun createRefreshLayout(context: Context): SwipeRefreshLayout {
        val layout = SwipeRefreshLayout(context)
        layout.id = 69634
        // Disabled when openRefresh() is false, so pull gestures never reach refreshCallback.
        layout.isEnabled = openRefresh()
        layout.layoutParams = newLayoutParams()
        val attribute = intArrayOf(android.R.attr.colorPrimary)
        val array = activity?.theme?.obtainStyledAttributes(attribute)
        // A theme without colorPrimary yields 0 here, not null; the fallback colour below applies
        // only when there is no activity or theme.
        val primary = array?.getColor(0, 0)
        array?.recycle()
        layout.setColorSchemeColors(primary ?: Color.parseColor("#FF9900"))
        return layout
    }

    private fun createErrorView(inflater: LayoutInflater, viewGroup: ViewGroup): View {
        // Its retry action is refreshCallback, the same path as pull-to-refresh.
        val errorView = StatusManager.craeteErrorView(inflater, viewGroup, refreshCallback)
        errorView.id = 69635
        errorView.visibility = View.GONE
        return errorView
    }

    /**
     * Returns the refresh layout itself, or a vertical LinearLayout holding the header on top, the
     * refresh layout, then the bottom view.
     */
    private fun getCoordinatorChildView(inflater: LayoutInflater): View? {
        // 获取子控件
        var childView: View? = mRefreshLayout
        val headerView = getHeaderView(inflater) // 头部控件
        val bottomView = getBottomView(inflater) // 底部控件
        if (headerView != null || bottomView != null) { // 有头部或者底部控件添加
            val rootView = LinearLayout(activity)
            rootView.orientation = LinearLayout.VERTICAL
            rootView.layoutParams = newLayoutParams()
            if (headerView != null) { // 添加头部
                rootView.addView(headerView)
            }
            if (bottomView != null) { // 添加底部判断权重
                // With a bottom view, the refresh layout gets zero height and weight 1, filling
                // whatever the header and the wrap-content bottom view leave.
                val linearLayoutParams = LinearLayout.LayoutParams(-1, 0)
                linearLayoutParams.weight = 1f
                val linearLayoutParams1 = LinearLayout.LayoutParams(-1, -2)
                rootView.addView(mRefreshLayout, linearLayoutParams)
                rootView.addView(bottomView, linearLayoutParams1)
            } else {// 添加控件
                rootView.addView(mRefreshLayout)
            }
            // Id 69634 always ends up on the coordinator's content child; when wrapped, the
            // refresh layout moves to 69636 so ids stay distinct.
            rootView.id = 69634
            mRefreshLayout?.id = 69636
            childView = rootView
        } else {
            mRefreshLayout?.id = 69634
        }
        return childView
    }

    /**
     * Called from getLayoutView with isInitAdapter() and from onViewCreatedPost with its negation,
     * so the binding runs at most once.
     */
    private fun bindAdapter(bind: Boolean) {
        if (!bind) {
            return
        }
        if (mEmptyView != null) {
            mAdapter?.emptyView = mEmptyView
        }
        if (openLoadMore()) { // 加载更多
            mAdapter?.setLoadMoreView(getLoadMoreView())
        }
        // Called even when paging is off, so load-more is explicitly disabled then.
        mAdapter?.setEnableLoadMore(openLoadMore()) // 加载更多
        mAdapter?.bindToRecyclerView(mRecyclerView)
    }

    override fun onViewCreatedPost(arguments: Bundle?) {
        bindAdapter(!isInitAdapter())
    }

    override fun setListener() {
        super.setListener()

        if (openLoadMore()) { // 加载更多
            // Load-more requests the current mPage, which onHttpSuccess has already moved past the
            // last page received.
            mAdapter?.setOnLoadMoreListener({ mCallback2.invoke() }, mRecyclerView)
            mAdapter?.disableLoadMoreIfNotFullPage() // 开启检查是否足够item填充列表，否则不加载更多
        }
        mRefreshLayout?.setOnRefreshListener { refreshCallback.invoke() } // 下拉刷新
        mFloatingActionButton?.setOnClickListener { mCallback3.invoke(it) } // 监听浮动按钮
        mAdapter?.onItemClickListener = this // 点击事件
        mAdapter?.onItemChildClickListener = this // 点击事件
        mAdapter?.onItemLongClickListener = this // 长按事件
        // With no FAB icon the scroll listener receives null instead of the button.
        val fabButton = if (mFABResource != -1) mFloatingActionButton else null
        mRecyclerView?.addOnScrollListener(RecyclerScrollImpl(fabButton, mGlide)) // 滚动监听
    }

    /**
     * Child-view clicks go to the same onItemClick handler the subclass provides for whole items.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        onItemClick(adapter, view, position)
    }

    /**
     * Returns true, consuming every long press unless a subclass overrides this.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        return true
    }

    /**
     * Always stores the fix, but starts a load only while a refresh is waiting. Removing the
     * timeout runnable prevents a second load after 1500 ms; if the timeout ran first, the flag is
     * already false and a late fix only updates mLocation.
     */
    override fun onReceiveLocation(location: Location?) {
        mLocation = location
        if (!mLocationPending) return
        mLocationPending = false
        view?.removeCallbacks(mLocationCallback)
        loadNetworkData(arguments, mPageStart, mPage)
    }

    open fun refreshFragment() {
        // Skipped until the fragment is prepared and mToken is non-empty.
        if (!isPrepared() || mToken.isEmpty()) return
        refreshCallback.invoke()
    }

    /**
     * Adds rows "20" and the current page to tokenMap's entries, together with the caller's extra
     * pairs.
     */
    open fun tokenPageMap(vararg pairs: Pair<String, Any?>): MutableMap<String, String> =
        of(tokenMap("rows" to "20", "page" to mPage), *pairs)

    /**
     * Writes into and returns the passed map itself; without a received location, fixed fallback
     * coordinates are written.
     */
    fun locationMap(map: MutableMap<String, String>): Map<String, String> = map.apply {
        put("latitude", "${mLocation?.latitude ?: "39.916927"}")
        put("longitude", "${mLocation?.longitude ?: "116.401969"}")
    }

    /**
     * The JvmName keeps this extension from clashing on the JVM with the member locationMap(map),
     * since both take one map parameter.
     */
    @JvmName("locationMapThis")
    fun MutableMap<String, String>.locationMap() = locationMap(this)

    override fun afterRun(savedInstanceState: Bundle?, arguments: Bundle?) {
        super.afterRun(savedInstanceState, arguments)
        // Applied before the first refresh so the initial request already uses the loading
        // preference.
        mStatusManager.setShowLoading(isShowLoading())
        refreshCallback.invoke()
    }

    /**
     * 定位超时后直接请求数据
     */
    private val mLocationCallback = Runnable {
        // Timeout path: loads without the location, so locationMap falls back to its fixed
        // coordinates.
        mLocationPending = false
        loadNetworkData(arguments, mPageStart, mPage)
    }

    /**
     * 是否仍在等待定位结果
     */
    private var mLocationPending = false

    /**
     * 网络监听
     */
    override fun onHttpStart(queue: HttpQueue) {
        mStatusManager.onHttpStart()
    }

    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        // How the error is shown depends on whether the failed request was a refresh.
        mStatusManager.onHttpError(e, isRefresh())
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Read before mPage is advanced below, so it describes the page just received.
        val refresh = isRefresh()
        onHttpSuccess(responses, refresh)
        // Animation is considered only when no custom item animator is supplied and it has not
        // been started before.
        val animator = mItemAnimator == null && !isOpenAnim
        val initCount = mStatusManager.initCount()
        // Starts when StatusManager's count is 0, or when it is positive and this page came from
        // load-more rather than a refresh.
        val openAnimation = animator && (initCount == 0 || initCount > 0 && !refresh)
        if (openAnimation) {
            isOpenAnim = true
        }
        // mPage++ runs only when openLoadMore() is true, because && short-circuits. Example with
        // start 1: a refresh success checks isLoadEnd(1) and sets mPage to 2; load-more then
        // requests 2 and advances to 3.
        mStatusManager.onHttpSuccess(openAnimation, openLoadMore() && isLoadEnd(mPage++, responses))
    }

    override fun onHttpFinish(queue: HttpQueue) {
        mStatusManager.onHttpFinish()
    }

    override fun isActive(queue: HttpQueue): Boolean {
        // False once the fragment is removed or detached, letting the queue tell that the screen
        // is gone.
        return this.isAdded && !this.isDetached
    }

    /***************************************************************************************
     * 回调接口                                                                            *
     ***************************************************************************************/

    private var mPageStart = 1

    val refreshCallback: () -> Unit = {
        mPage = mPageStart
        if (isLocation()) {
            // The pending flag and timeout are set before asking for a location; whichever of
            // onReceiveLocation or mLocationCallback runs first clears the flag and loads. With no
            // view, no timeout is posted.
            mLocationPending = true
            view?.postDelayed(mLocationCallback, 1500)
            LocationProvider.getInstance().getCurrentLocation(this)
        } else {
            loadNetworkData(arguments, mPageStart, mPage)
        }
    }

    private val mCallback2 = {
        loadNetworkData(arguments, mPageStart, mPage)
    }

    /**
     * The clicked view is ignored; any FAB click scrolls the list back to the top.
     */
    private val mCallback3 = { view: View ->
        mRecyclerView?.smoothScrollToPosition(0)
    }

}
