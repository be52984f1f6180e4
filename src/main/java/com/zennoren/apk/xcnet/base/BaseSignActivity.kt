/*
 * Wraps the subclass's content view in a FrameLayout next to an error view, so StatusManager can
 * switch between content and error while requests run. It can also wait for a location fix before
 * the first load. afterRun either requests a location with a 1500 ms fallback, or loads after 200
 * ms. Whichever of onReceiveLocation and mCallback runs first sets mLocationLoaded and loads, and
 * the later one does not load again. HTTP callbacks feed StatusManager, and a successful call
 * checks the BaseResponse before the subclass's onHttpSuccess runs.
 */
package com.zennoren.apk.xcnet.base

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.SignCallback
import com.zennoren.apk.xcnet.ui.StatusManager
import com.zendarel.kotlin.warp.addToGroup
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.location.provider.BaseLocationListener
import com.zendarel.location.provider.Location
import com.zendarel.location.provider.LocationProvider
import java.util.ArrayList

/**
 * activity 地图定位模板
 */
abstract class BaseSignActivity : BaseTitleActivity(), SignCallback, BaseLocationListener {

    /**
     * This is lazy, so it is built on the first HTTP callback, after getLayoutView may already
     * have replaced mChildContentId.
     */
    private val mStatusManager: StatusManager by lazy {
        this.getStatusManager(mChildContentId)
    }
    private var mLocation: Location? = null
    private var mDataAny: Any? = null
    private var mKeyword: String = ""

    /**
     * This is the default content id, replaced in getLayoutView when the content child already has
     * an id. It must be settled before mStatusManager is first read.
     */
    private var mChildContentId = 17895697

    /**
     * This guard makes the first load happen once, whether it comes from a location fix or from
     * the timeout.
     */
    private var mLocationLoaded = false

    /**
     * This fallback runs 1500 ms after the location request if no location has arrived, so the
     * page still loads.
     */
    private val mCallback = Runnable {
        mLocationLoaded = true
        this.loadNetworkData(this.intent, mKeyword)
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val contentView = super.getLayoutView(inflater, layout)
        if (contentView is ViewGroup) {
            // The root must be a LinearLayout with one or two children, or this throws. With two
            // children, the second is treated as the content and the first stays in place.
            if (contentView.childCount == 0 || contentView.childCount > 2 || contentView !is LinearLayout) {
                throw RuntimeException("LayoutView error, Please check fun super.getLayoutView(inflater, layout)")
            }
            val errorLayout = StatusManager.craeteErrorView(inflater) {
                this.loadNetworkData(this.intent, mKeyword)
            }
            errorLayout.id = StatusManager.ERROR_ID
            val flayoutLayout = FrameLayout(this)
            flayoutLayout.setBackgroundColor(getFrameColor())
            flayoutLayout.addView(errorLayout)
            val childView = if (contentView.childCount == 1) contentView.getChildAt(0) else contentView.getChildAt(1)
            // A content child without an id gets StatusManager.CONTENT_ID. A child with its own id keeps
            // it, and that id becomes the one StatusManager uses.
            if (childView != null && childView.id == View.NO_ID) {
                childView.id = StatusManager.CONTENT_ID
            } else if (childView != null) {
                mChildContentId = childView.id
            }
            // 先从父视图移除
            contentView.removeView(childView)
            // 添加到自定义的FrameLayout布局中
            flayoutLayout.addToGroup(childView, true)
            // After the content child is removed, one child at most remains, so the frame is
            // appended after it. That puts the frame where the content was.
            if (contentView.childCount <= 1) {
                contentView.addView(flayoutLayout)
            } else {
                contentView.addView(flayoutLayout, 1)
            }
            return contentView
        }

        return contentView
    }

    override fun afterRun(intent: Intent?, savedInstanceState: Bundle?) {
        super.afterRun(intent, savedInstanceState)
        if (isLocation()) {
            // The flag is reset before the request so that a new run can load again.
            mLocationLoaded = false
            LocationProvider.getInstance().getCurrentLocation(this)
            mRootView?.postDelayed(mCallback, 1500)
        } else {
            // Without location, the load is posted 200 ms later instead of running at once.
            post(200) {
                this.loadNetworkData(intent, mKeyword)
            }
        }
    }

    override fun onReceiveLocation(location: Location?) {
        // This cancels the fallback. The location is stored even if the fallback already loaded,
        // so getLocation can return it later.
        mRootView?.removeCallbacks(mCallback)
        mLocation = location
        if (mLocationLoaded) return
        mLocationLoaded = true
        this@BaseSignActivity.loadNetworkData(intent, mKeyword)
    }

    /**
     * 当获取到后台的数据后，判断数据是否可以显示，如果不可以展示那么返回true,
     */
    open fun isContentEmpty(response: BaseResponse): Boolean {
        // The first non-null extendData is cached. After that, later responses count as not empty
        // even if their extendData is null.
        if (mDataAny == null) {
            mDataAny = response.extendData
        }
        return mDataAny == null
    }

    override fun onEditorAction(editText: EditText?) {
        mKeyword = editText?.getTextTrim() ?: ""
        // Only title bar type 1 reloads on the editor action. Other types just keep the keyword
        // for the next load.
        if (getTitleBarType() == 1) {
            loadNetworkData(intent, mKeyword)
        }
    }

    open fun getStatusManager(contentId: Int): StatusManager {
        return StatusManager(this).setContentId(contentId)
    }

    abstract fun loadNetworkData(intent: Intent?, keyword: String)

    open fun isLocation(): Boolean {
        return false
    }

    abstract fun onHttpSuccess(responses: ArrayList<HttpItem>)

    override fun onHttpStart(queue: HttpQueue) {
        mStatusManager.onHttpStart()
    }

    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        mStatusManager.onHttpError(e)
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // With a BaseResponse first, the call succeeds when isSuccess is true, or else when
        // isContentEmpty is false. Otherwise it is reported as an error carrying response.error.
        // Example: isSuccess false and a null extendData with nothing cached gives an error. An
        // empty list, or a non-BaseResponse, goes straight to the success path without load-end
        // information.
        if (!responses.isEmpty() && responses[0].response is BaseResponse) {
            val response: BaseResponse = responses[0].response as BaseResponse
            if (response.isSuccess || !isContentEmpty(response)) {
                onHttpSuccess(responses)
                val isLoadEnd = isLoadEnd(responses)
                mStatusManager.onHttpSuccess(false, isLoadEnd)
            } else {
                onHttpError(queue, Exception(response.error))
            }
        } else {
            onHttpSuccess(responses)
            mStatusManager.onHttpSuccess()
        }
    }

    override fun onHttpFinish(queue: HttpQueue) {
        mStatusManager.onHttpFinish()
    }

    /**
     * By default every success is reported to StatusManager as the end of loading.
     */
    open fun isLoadEnd(responses: ArrayList<HttpItem>): Boolean {
        return true
    }

    fun getLocation(): Location? {
        return mLocation
    }

    open fun getFrameColor(): Int {
        return Color.parseColor("#FFFFFF");
    }

    /**
     * Callbacks are delivered until the activity starts finishing.
     */
    override fun isActive(queue: HttpQueue): Boolean {
        return !isFinishing
    }

}
