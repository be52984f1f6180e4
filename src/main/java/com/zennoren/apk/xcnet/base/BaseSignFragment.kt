/*
 * Puts the fragment's content view in a white FrameLayout over a hidden error view, for
 * StatusManager to toggle. afterRun stores the args and loads once, and refreshFragment reloads
 * with those stored args. HTTP lifecycle callbacks go to StatusManager. Every successful response
 * is passed to the subclass without checking its content.
 */
package com.zennoren.apk.xcnet.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.SignCallback
import com.zennoren.apk.xcnet.ui.StatusManager
import com.zendarel.kotlin.base.BaseFragment
import java.util.ArrayList

/**
 * fragment 框架类
 */
abstract class BaseSignFragment : BaseFragment(), SignCallback {

    private var mArgs: Bundle? = null

    private var mChildContentId = 17895697

    /**
     * This is lazy so that a content id taken in getLayoutView is used when it is first built.
     */
    private val mStatusManager: StatusManager by lazy {
        StatusManager(this).setContentId(mChildContentId)
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val contentView = super.getLayoutView(inflater, layout)
        // A content root without an id gets StatusManager.CONTENT_ID. A root with its own id keeps
        // it, and that id becomes the one StatusManager uses.
        if (contentView != null && contentView.id == View.NO_ID) {
            contentView.id = StatusManager.CONTENT_ID
        } else if (contentView != null) {
            mChildContentId = contentView.id
        }
        // Retry from the error view reloads with the fragment's arguments, not with the stored
        // mArgs.
        val errorLayout = StatusManager.craeteErrorView(inflater) {
            this.loadNetworkData(arguments, mToken, mHttpUtil)
        }

        errorLayout.id = StatusManager.ERROR_ID
        // The error view starts hidden. The content is added after it, so the content draws on
        // top.
        errorLayout.visibility = View.GONE
        var frameLayout = FrameLayout(activity)
        frameLayout.setBackgroundColor(Color.parseColor("#FFFFFF"))
        frameLayout.addView(errorLayout)
        if (contentView != null) {
            frameLayout.addView(contentView)
        }
        return frameLayout
    }

    override fun afterRun(savedInstanceState: Bundle?, args: Bundle?) {
        super.afterRun(savedInstanceState, args)
        // The args are kept so that refreshFragment can repeat the same request later.
        mArgs = args
        this.loadNetworkData(args, mToken, mHttpUtil)
    }

    abstract fun loadNetworkData(
        args: Bundle?,
        token: String,
        okHttpUtil: OkHttpUtil
    )

    abstract fun onHttpSuccess(responses: ArrayList<HttpItem>)

    override fun onHttpStart(queue: HttpQueue) {
        mStatusManager.onHttpStart()
    }

    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        mStatusManager.onHttpError(e)
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Unlike the activity template, no BaseResponse check is made here, so any successful call
        // reaches the subclass.
        onHttpSuccess(responses)
        mStatusManager.onHttpSuccess()
    }

    override fun onHttpFinish(queue: HttpQueue) {
        mStatusManager.onHttpFinish()
    }

    fun refreshFragment() {
        // Nothing happens until the fragment is prepared and a non-empty token exists.
        if (isPrepared && mToken.isNotEmpty()) {
            this.loadNetworkData(mArgs, mToken, mHttpUtil)
        }
    }

    override fun isActive(queue: HttpQueue): Boolean {
        // Callbacks are delivered only while the fragment is added and not detached.
        return isAdded && !isDetached
    }

}
