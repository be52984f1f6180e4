/*
 * Drives the page's loading progress bar and routes file-chooser requests to the host activity.
 * Each progress report either animates the bar toward the new value or, at 100, starts a fade-out.
 * AnimatorUpdateImpl and AnimatorListenerImpl read and reset this client's public fields during
 * that fade. mAnimStart is set here when the fade begins and cleared by the end listener. Chooser
 * requests first hand the WebView's result callback to the OnFileCallback, then ask it to open the
 * picker.
 */
package com.zennoren.apk.xcnet.widget.web

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

import com.zennoren.apk.xcnet.widget.X5WebView
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class WebChromeClientImpl(val agent: WebMicroAgent?) : WebChromeClient() {
    //当前进度
    var mCurrentProgress = 0
    //动画开始标志位
    var mAnimStart = false
    //进度条
    var mProgressBar: ProgressBar? = null
    //mWebView
    var mWebView: X5WebView? = null
    //加载遮盖
    var mLoadingView: View? = null
    //文件选择回调
    var mOnFileCallback: OnFileCallback? = null
    //上下文信息
    private var mActivity: Activity? = null

    /**
     * Views and host are copied once from the agent; a null agent leaves them all null, so every
     * bar update does nothing. The activity serves as the file callback only if it implements
     * OnFileCallback.
     */
    init {
        mProgressBar = agent?.progressBar
        mWebView = agent?.x5WebView
        mLoadingView = agent?.loadingView
        mActivity = agent?.activity
        mOnFileCallback = agent?.activity as? OnFileCallback
    }

    /**
     * 进度动画
     * @param newProgress 当前进度
     */
    private fun startProgressAnimation(newProgress: Int) {
        // Animates through the bar's progress property from the last value read, so a new report
        // continues from wherever a running animation left the bar.
        val mProgressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", mCurrentProgress, newProgress)
        mProgressAnimator.duration = 500
        mProgressAnimator.interpolator = DecelerateInterpolator()
        mProgressAnimator.start()
    }

    /**
     * 关闭动画
     * @param progress 当前进度
     */
    private fun startDismissAnimation(progress: Int) {
        val mProgressAnimator = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f)
        mProgressAnimator.duration = 1500
        mProgressAnimator.interpolator = DecelerateInterpolator()
        // The bar is carried from the given progress to 100 while alpha drops from 1 to 0 over
        // 1500 ms.
        mProgressAnimator.addUpdateListener(AnimatorUpdateImpl(this, progress))
        mProgressAnimator.addListener(AnimatorListenerImpl(this))
        mProgressAnimator.start()
    }

    /**
     * 文件选择传递intent
     * @return 文件选择intent
     */
    private fun create(): Intent {
        // Builds a picker intent for openable content of any type.
        val fileAcceptIntent = Intent(Intent.ACTION_GET_CONTENT)
        fileAcceptIntent.addCategory(Intent.CATEGORY_OPENABLE)
        fileAcceptIntent.type = "*/*"
        return fileAcceptIntent
    }

    override fun onProgressChanged(webView: WebView?, newProgress: Int) {
        mCurrentProgress = mProgressBar?.progress ?: 0
        // Only the first report of 100 or more starts the fade; while mAnimStart is true, further
        // such reports go to the progress animation instead.
        if (newProgress >= 100 && !mAnimStart) {
            mAnimStart = true
            mProgressBar?.progress = newProgress
            // Passing the value just set, for example 100, leaves the update listener a remaining
            // span of zero, so the bar holds at 100 while it fades.
            startDismissAnimation(mProgressBar?.progress ?: 0)
        } else {
            startProgressAnimation(newProgress)
        }
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
        try {
            mOnFileCallback?.setCallback(uploadMsg)
            mOnFileCallback?.openFileChooseProcess(acceptType)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun openFileChooser(uploadMsgs: ValueCallback<Uri>?) {
        try {
            mOnFileCallback?.setCallback(uploadMsgs)
            mOnFileCallback?.openFileChooseProcess("*/*")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        try {
            mOnFileCallback?.setCallback(uploadMsg)
            mOnFileCallback?.openFileChooseProcess(acceptType)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams?): Boolean {
        try {
            mOnFileCallback?.setCallbacks(filePathCallback)
            // Only the first accept type is forwarded; null params pass null, and an empty array
            // throws inside the try, so only the stack trace is printed.
            mOnFileCallback?.openFileChooseProcess(fileChooserParams?.acceptTypes?.get(0))
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Returning true claims the request, so the WebView waits for filePathCallback rather than
        // handling the chooser itself.
        return true
    }
}
