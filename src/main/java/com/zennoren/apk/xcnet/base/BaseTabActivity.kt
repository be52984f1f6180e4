/*
 * Builds a tabbed screen on top of the title-activity layout. The parent's two-child linear layout
 * is split apart, its title view is moved into the toolbar inside the tab app bar, and the view
 * pager is wrapped in a frame together with an error view. The pager adapter is then set up
 * directly from getAdapter, or, when getHttpItem returns a request, only after that request
 * succeeds, using its first response item. The HTTP callbacks pass start, error, finish and
 * success on to a StatusManager bound to the child content id. Subclasses supply the adapter and
 * may override scrolling, tab mode, footer and an extra view beside the tabs.
 */
package com.zennoren.apk.xcnet.base

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.SignCallback
import com.zennoren.apk.xcnet.ui.StatusManager
import com.zennoren.apk.xcnet.widget.HackyViewPager
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.addToGroup
import com.zendarel.kotlin.warp.inflate
import com.zendarel.kotlin.warp.setGone

/**
 * Activity基类
 */
abstract class BaseTabActivity : BaseTitleActivity(),SignCallback {

    /**
     * Resolved once, on first access; a non-null value makes getLayoutView start a network load
     * instead of building the adapter at once.
     */
    private val mHttpItem: HttpItem? by lazy { getHttpItem() }
    private var mAppBarLayout: AppBarLayout? = null
    var mTabLayout: TabLayout? = null
    var mViewPager: HackyViewPager? = null
    private var mChildContentId = 17895697
    /**
     * Created lazily on first use, with the content id taken from mChildContentId at that moment.
     */
    private val mStatusManager: StatusManager by lazy { StatusManager(this).setContentId(mChildContentId) }

    override fun getLayout(): Int {
        return R.layout.activity_base_tab
    }

    override fun getAppBarLayout(inflater: LayoutInflater, barType: Int): ViewGroup? {
        return null
    }

    /**
     * Reads colorPrimary from the current theme, falling back to R.color.colorPrimary, and
     * recycles the typed array before building the vertical root that fits system windows.
     */
    override fun getRootLinearLayout(): LinearLayout {
        val ta = theme.obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimary))
        val primaryColor = ta.getColor(0, resources.getColor(R.color.colorPrimary))
        ta.recycle()
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(primaryColor)
            fitsSystemWindows = true
        }
    }

    /**
     * 创建used布局
     *
     * @param inflater
     * @param layout
     * @return
     */
    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val superView = super.getLayoutView(inflater, layout)
        // A result from the parent that is not a ViewGroup is returned unchanged, with no tab
        // setup.
        val layoutView = superView as? ViewGroup ?: return superView
        val isLinearLayout = layoutView.childCount == 2 && layoutView is LinearLayout
        // The parent layout must be a LinearLayout holding exactly the title view at index 0 and
        // the content CoordinatorLayout at index 1; anything else throws.
        if (!isLinearLayout) throw RuntimeException("LayoutView error, Please check fun super.getLayoutView(inflater, layout)")
        val mTitleView = layoutView.getChildAt(0) as? ViewGroup ?: return layoutView
        val mContentView = layoutView.getChildAt(1) as? CoordinatorLayout ?: return layoutView
        // The error view's retry calls loadNetworkData again with the activity's current intent.
        val mBaseErrorView = StatusManager.craeteErrorView(inflater, call = {
            loadNetworkData(intent)
        }).apply { id = 69635 }
        // Both children are detached so they can be re-parented: the title goes into the toolbar,
        // and the content is added back once the pager is wrapped.
        layoutView.removeView(mTitleView)
        layoutView.removeView(mContentView)

        //获取父布局并添加相应的布局
        mAppBarLayout = mContentView.findViewById<AppBarLayout>(R.id.abl_tab)
        mTabLayout = mContentView.findViewById<TabLayout>(R.id.tab_tab)
        mViewPager = mContentView.findViewById<HackyViewPager>(R.id.vp_tab)
        // A getViewPagerScroll result of true leaves the pager's no-scroll flag off.
        mViewPager?.setNoScroll(getViewPagerScroll().not())
        val child = getLinearLayoutChild()
        // With a layout resource given, the tab layout moves into a horizontal row where it takes
        // weight 1 and the inflated layout follows it; the row reuses the tab layout's old layout
        // params.
        if (child != -1) {
            val linearLayout = LinearLayout(this)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.gravity = Gravity.CENTER_VERTICAL
            mAppBarLayout?.removeView(mTabLayout)
            val lp = mTabLayout?.layoutParams
            mTabLayout?.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 1.0f }
            linearLayout.addView(mTabLayout)
            linearLayout.inflate(child, true)
            mAppBarLayout?.addView(linearLayout, lp)
        }
        //挪开viewPager
        mContentView.removeView(mViewPager)
        (mAppBarLayout?.getChildAt(0) as Toolbar).addView(mTitleView, ViewGroup.LayoutParams(-1, -1))
        // The error view is added to the frame before the pager.
        val flyContent = FrameLayout(this)
        flyContent.addView(mBaseErrorView)
        mViewPager?.id = if (mViewPager?.id == View.NO_ID) 69634 else 17895697
        flyContent.addToGroup(mViewPager, true)
        mContentView.addView(flyContent)
        val footerView = getFooterView()
        // Without a footer the content fills the root; with one, the content gets zero height and
        // weight 1, so the footer keeps its wrap-content height below it.
        if (footerView == null) layoutView.addView(mContentView, ViewGroup.LayoutParams(-1, -1))
        else {
            layoutView.addView(mContentView, LinearLayout.LayoutParams(-1, 0).apply { weight = 1F })
            layoutView.addView(footerView, LinearLayout.LayoutParams(-1, -2))
        }
        //开始加载网络或者其他数据
        if (mHttpItem != null) loadNetworkData(intent) else initPagerAdapter(getAdapter(supportFragmentManager))
        if (getTitleBarType() == 3) {
            mTabLayout?.setSelectedTabIndicatorColor(Color.parseColor("#FF3460"))
            mTabLayout?.setTabTextColors(Color.parseColor("#9A9A9A"), Color.parseColor("#FF3460"))
        }

        return layoutView
    }

    /** 获取Http加载 */
    open fun getHttpItem(): HttpItem? {
        return null
    }

    /**
     * 初始化viewpager的适配器
     * @param adapter
     */
    open fun initPagerAdapter(adapter: PagerAdapter) {
        // If any of the three views was not found, the method returns without setting an adapter.
        val startTime = System.currentTimeMillis()
        val vp = mViewPager ?: return
        val tab = mTabLayout ?: return
        val abl = mAppBarLayout ?: return
        vp.adapter = adapter
        tab.setupWithViewPager(vp)
        tab.tabMode = getTabMode(adapter)
        // With zero or one page the toolbar is pinned through applyBarLayout, and the tab layout's
        // visibility follows count > 1, so a count of 1 passes false.
        if (adapter.count <= 1) applyBarLayout(abl)
        tab.setGone(adapter.count > 1)
        LogUtil.e("initPagerAdapter","初始化fragment耗时 -> ${System.currentTimeMillis()-startTime}")
    }

    /**
     * 设置ViewPager是否可以滑动
     * @return
     */
    open fun getViewPagerScroll(): Boolean {
        return true
    }



    /**
     * 返回viewPager底部显示的view
     * @return
     */
    open fun getFooterView(): View? = null

    /**
     * 获取像linearLayout一样
     * 可以使用tab的布局
     * @return
     */
    open fun getLinearLayoutChild(): Int = -1

    /**
     * 获取一个FragmentPagerAdapter
     * @param fm
     * @return
     */
    protected abstract fun getAdapter(fm: FragmentManager, response: HttpItem? = null): PagerAdapter


    /**
     * Takes the app bar's first child as the toolbar; clearing its scroll flags keeps it from
     * scrolling with the content, and elevation is zeroed only on Lollipop and later.
     */
    private fun applyBarLayout(abl: AppBarLayout) {
        val toolbar = abl.getChildAt(0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) abl.elevation = 0f
        val params = toolbar.layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = 0
        toolbar.layoutParams = params
    }

    /**
     * getTabMode
     * @return
     */
    open fun getTabMode(adapter: PagerAdapter): Int {
        // Fewer than five pages use fixed tabs; for example, 4 pages give MODE_FIXED and 5 give
        // MODE_SCROLLABLE.
        return if (adapter.count < 5) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE
    }

    /**
     * 调用方法，执行loadNetworkData 网络方法后 调用 OkHttpUtil 的callBack 并实现接口
     * @param intent
     */
    protected open fun loadNetworkData(intent: Intent?) {
        // Passes this activity as the callback, so results come back through the onHttp methods
        // below; mHttpItem must be non-null when this is called.
        mHttpUtil.execute(mHttpItem!!,this)
    }

    /**
     * start 时调用
     *
     * @param queue
     * start
     */
    override fun onHttpStart(queue: HttpQueue) {
        mStatusManager.onHttpStart()
    }

    /**
     * 发生错误时调用
     *
     * @param queue
     * @param e
     * error
     */
    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        mStatusManager.onHttpError(e)
    }

    /**
     * 结束时调用
     *
     * @param queue
     * finish
     */
    override fun onHttpFinish(queue: HttpQueue) {
        mStatusManager.onHttpFinish()
    }


    /**
     * http请求成功的时候回调
     *
     * @param queue
     * success
     */
    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Only the first response item is handed to getAdapter; an empty list passes null.
        initPagerAdapter(getAdapter(supportFragmentManager,responses.getOrNull(0)))
        mStatusManager.onHttpSuccess()
    }

    /**
     * Reports the activity as active until it starts finishing.
     */
    override fun isActive(queue: HttpQueue): Boolean {
        return !isFinishing
    }
}
