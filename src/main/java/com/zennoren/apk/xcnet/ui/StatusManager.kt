/*
 * Drives a screen's loading, error and content states around a network request. It finds every
 * view under one root: an activity's decor view, a fragment's view, or a given view. A request
 * should call onHttpStart, then onHttpSuccess or onHttpError, then onHttpFinish. Finish dismisses
 * the loading prompt that start showed, under the same checks on the refresh layout, the optional
 * BaseQuickAdapter and isShowLoading. Views that are found are kept in a cache keyed by id, and
 * the adapter's data count decides between a toast, a load-more failure and the full error view.
 */
package com.zennoren.apk.xcnet.ui

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.findViewByTagClass
import com.zendarel.kotlin.warp.showToast

class StatusManager {

    companion object {
        // 无 id
        const val NON_ID = 0x01111111
        // id 分配
        const val CONTENT_ID = 0x00011002
        const val ERROR_ID = 0x00011003
        const val RECYCLERVIEW_ID = 0x00011001
        const val REFRESH_ID = 0x00011004

        /**
         * Inflates the error layout without attaching it, and wires its reload view to call only
         * when both exist. It forces match-parent size so the view fills whatever parent it is
         * later added to.
         */
        fun craeteErrorView(layoutInflater: LayoutInflater, viewGroup: ViewGroup? = null, call: (()->Unit)? = null): View {
            val inflate = layoutInflater.inflate(R.layout.layout_content_error, viewGroup, false)
            val reloadView = inflate.findViewById<View>(R.id.ll_state_reload)
            if (call != null && reloadView != null) {
                reloadView.setOnClickListener { call() }
            }
            inflate?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return inflate
        }

    }

    /**
     * When false, onHttpStart and onHttpFinish neither show nor dismiss the loading prompt.
     */
    private var isShowLoading = true

    private var mContentId = CONTENT_ID
    /**
     * Null when a fragment had no view at construction; every lookup then yields null and the
     * state methods change no views.
     */
    private val mRootView: View?
    private val mAdapter: BaseQuickAdapter<*, *>?
    private val cache = SparseArray<View?>()

    /**
     * Uses the window's decor view as root, so ids are searched across the whole activity.
     */
    constructor(activity: Activity, mAdapter: BaseQuickAdapter<*, *>? = null) {
        val mWindow = activity.window
        mRootView = mWindow.decorView
        this.mAdapter = mAdapter
    }

    constructor(fragment: Fragment, mAdapter: BaseQuickAdapter<*, *>? = null) {
        mRootView = fragment.view
        this.mAdapter = mAdapter
    }

    constructor(view: View, mAdapter: BaseQuickAdapter<*, *>? = null) {
        mRootView = view
        this.mAdapter = mAdapter
    }

    fun setShowLoading(isShowLoading: Boolean) {
        this.isShowLoading = isShowLoading
    }

    /**
     * Ignores NON_ID so the current content id stays, and returns this for chaining.
     */
    fun setContentId(id: Int): StatusManager {
        if (id == NON_ID) {
            return this
        }
        mContentId = id
        return this
    }

    fun contentView(): View? {
        // SparseArray.get also returns null for a cached null, so a missing view is looked up
        // again on every call.
        var view = cache.get(mContentId)
        if (view == null) {
            view = mRootView?.findViewById(mContentId)
            cache.put(mContentId, view)
        }
        return view
    }

    /**
     * Tries, in order: the content view itself if it is a SwipeRefreshLayout, the cached
     * REFRESH_ID view, findViewById(REFRESH_ID), then the first result of findViewByTagClass on
     * the root. Only a found view is cached, and a result that is not a SwipeRefreshLayout gives
     * null.
     */
    private fun swipeRefreshLayout(): SwipeRefreshLayout? {
        val view = contentView()
        var refreshLayout = if (view is SwipeRefreshLayout) view else null
        if (refreshLayout != null) {
            return refreshLayout
        }
        var view2: View? = cache.get(REFRESH_ID)
        if (view2 == null) {
            view2 = mRootView?.findViewById(REFRESH_ID)
        }
        LogUtil.e(" swipeRefreshLayout ", " mRootView = $mRootView")
        if (view2 == null) {
            view2 = mRootView?.let { rootView ->
                val list = rootView.findViewByTagClass(SwipeRefreshLayout::class.java)
                list?.getOrNull(0)
            }
        }
        LogUtil.e(" swipeRefreshLayout ", " view = $view2")
        if (view2 != null) {
            cache.put(REFRESH_ID, view2)
        }
        refreshLayout = if (view2 is SwipeRefreshLayout) view2 else null
        return refreshLayout
    }

    private fun errorView() : View? {
        var view = cache.get(ERROR_ID)
        if (view == null) {
            view = mRootView?.findViewById(ERROR_ID)
            cache.put(ERROR_ID, view)
        }
        return view
    }

    private fun msgView() : TextView? {
        var view = cache.get(R.id.tv_state_msg)
        if (view == null) {
            view = mRootView?.findViewById(R.id.tv_state_msg)
            cache.put(R.id.tv_state_msg, view)
        }
        return if (view is TextView) view else null
    }

    /**
     * For a BaseHolderAdapter, counts only data beyond its getInitCount() items. For example, an
     * init count of 2 with 2 items gives false, so onHttpError shows the error view.
     */
    private fun isDataNotEmpty(adapter: BaseQuickAdapter<*, *>): Boolean {
        val size = adapter.data.size
        return if (adapter is BaseHolderAdapter) {
            size > adapter.getInitCount()
        } else {
            size > 0
        }
    }

    fun initCount(): Int {
        return if (mAdapter is BaseHolderAdapter) mAdapter.getInitCount() else 0
    }

    /**
     * Hides the error view and shows the loading prompt unless a pull-to-refresh is running, the
     * adapter is loading more, or isShowLoading is off. The branches without an adapter or refresh
     * layout just drop the matching check.
     */
    fun onHttpStart(){
        val activity = mRootView?.getActivity()
        errorView()?.visibility = View.GONE
        val refreshLayout = swipeRefreshLayout()
        val adapter = mAdapter
        if (refreshLayout != null) {
            if (adapter != null && !refreshLayout.isRefreshing && !adapter.isLoading && isShowLoading) {
                PromptUtil.showLoading(activity, activity?.getString(R.string.network_loading))
            } else if (adapter == null && !refreshLayout.isRefreshing && isShowLoading) {
                PromptUtil.showLoading(activity, activity?.getString(R.string.network_loading))
            }
        } else {
            if (adapter != null && !adapter.isLoading && isShowLoading) {
                PromptUtil.showLoading(activity, activity?.getString(R.string.network_loading))
            } else if (adapter == null && isShowLoading){
                PromptUtil.showLoading(activity, activity?.getString(R.string.network_loading))
            }
        }
    }

    /**
     * If the adapter holds data, a refresh error becomes a toast and a load-more error marks load
     * more as failed, so the list stays shown. With no data or no adapter, the error view replaces
     * the content and shows the message.
     */
    fun onHttpError(e: Throwable, isRefresh: Boolean = false) {
        val context = mRootView?.context ?: return
        val adapter = mAdapter
        if (adapter != null) {
            val isData = isDataNotEmpty(adapter)
            if (isData && isRefresh) {
                val msg = throwable2Msg(e)
                if (msg.isNotEmpty()) {
                    context.showToast(msg)
                }
            } else if (isData && !isRefresh) {
                mAdapter?.loadMoreFail()
            }else {
                errorView()?.visibility = View.VISIBLE
                contentView()?.visibility = View.GONE
                msgView()?.text = throwable2Msg(e)
            }
        }else {
            errorView()?.visibility = View.VISIBLE
            contentView()?.visibility = View.GONE
            msgView()?.text = throwable2Msg(e)
        }
    }

    /**
     * Shows the content and ends the adapter's load-more state; loadEnd also reports that no more
     * pages follow.
     */
    fun onHttpSuccess(openLoadAnimation: Boolean = false, loadEnd: Boolean = false) {
        contentView()?.visibility = View.VISIBLE
        val adapter = mAdapter
        if (adapter != null) {
            adapter.loadMoreComplete()
            if (loadEnd) {
                adapter.loadMoreEnd()
            }
            if (openLoadAnimation){
                adapter.openLoadAnimation(3)
            }
        }
    }

    /**
     * Stops the refresh indicator first, so the refreshing checks below then pass and only adapter
     * loading and isShowLoading decide the dismissal.
     */
    fun onHttpFinish() {
        val refreshLayout = swipeRefreshLayout()
        val adapter = mAdapter
        if (refreshLayout != null) {
            refreshLayout.isRefreshing = false
        }
        val activity = mRootView?.getActivity()
        if (refreshLayout != null) {
            if (adapter != null && !refreshLayout.isRefreshing && !adapter.isLoading && isShowLoading) {
                PromptUtil.dismiss(activity)
            } else if (adapter == null && !refreshLayout.isRefreshing && isShowLoading) {
                PromptUtil.dismiss(activity)
            }
        } else {
            if (adapter != null && !adapter.isLoading && isShowLoading) {
                PromptUtil.dismiss(activity)
            } else if (adapter == null && isShowLoading){
                PromptUtil.dismiss(activity)
            }
        }
    }

    // 错误信息
    private fun throwable2Msg(e: Throwable): String {
        // Keeps the text after the last colon of toString(). For example,
        // "java.net.SocketTimeoutException: timeout" gives "timeout", while a throwable without a
        // message yields its full class name.
        val string = e.toString()
        val s = string.split(":")
        return s[s.size-1].trim()
    }

    /**
     * Resolves the hosting activity. A DecorContext is unwrapped by reading its mPhoneWindow field
     * through reflection and calling getContext on it; any exception is printed and gives null.
     */
    private fun View.getActivity(): Activity? {
        val context = context
        var activity: Activity? = null
        if (context.javaClass.name.contains("com.android.internal.policy.DecorContext")) {
            try {
                val mActivityField = context.javaClass.getDeclaredField("mPhoneWindow")
                mActivityField.isAccessible = true
                val windows = mActivityField.get(context)
                val windowField = windows.javaClass.getMethod("getContext")
                val o = windowField.invoke(windows)
                activity = o as? Activity
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            activity = context as? Activity
        }
        return activity
    }

}
