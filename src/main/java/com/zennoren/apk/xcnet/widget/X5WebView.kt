/*
 * Wraps the Tencent X5 WebView so that settings are applied lazily before the first URL load, and
 * adds a cookie helper, a teardown routine and nested client classes. getSettings configures the
 * settings object and raises a flag, and both loadUrl overloads call it while that flag is still
 * false. Network images are blocked there and unblocked by X5WebViewClient.onPageFinished, so
 * images load only after the page text has finished. X5WebViewClient routes every link itself, and
 * X5WebChromeClient stores a file-upload callback and opens the system file picker through its
 * Activity.
 */
package com.zennoren.apk.xcnet.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.util.SystemUtil
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import java.util.ArrayList

open class X5WebView : WebView {

    private val mHistory: MutableList<String> = ArrayList()
    private var isWebSetting: Boolean = false

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Every call reapplies all settings and resends the video parameters, not only the first call,
     * because the overrides read the `settings` property, which goes through this getter.
     */
    override fun getSettings(): WebSettings {
        val webSetting = super.getSettings()
        webSetting.javaScriptCanOpenWindowsAutomatically = true // 让JavaScript自动打开窗口
        webSetting.javaScriptEnabled = true // 设置为true,执行JavaScript脚本
        webSetting.setSupportMultipleWindows(false) // 不允许多窗口
        webSetting.databaseEnabled = true
        webSetting.setGeolocationEnabled(true)
        webSetting.domStorageEnabled = true // 支持DOM Storage
        webSetting.allowFileAccess = true
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true
        // Images stay blocked until X5WebViewClient.onPageFinished clears this flag.
        webSetting.blockNetworkImage = true
        webSetting.mediaPlaybackRequiresUserGesture = false
        webSetting.setAppCacheEnabled(true)
        webSetting.setAppCacheMaxSize((1024 * 1024 * 64).toLong()) // 设置缓冲大小为64M
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // getDir creates the folder under the app's private storage when it does not exist yet.
        webSetting.setAppCachePath(context.getDir("cache", Context.MODE_PRIVATE).path)
        webSetting.setGeolocationDatabasePath(context.getDir("database", Context.MODE_PRIVATE).path)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上开启混合模式加载（2：兼容模式，不加载不安全的脚本）
            webSetting.setMixedContentMode(2)
        }
        isWebSetting = true
        // X5视频播放参数
        val data = Bundle()
        data.putBoolean("standardFullScreen", false)//false表示X5全屏
        data.putBoolean("supportLiteWnd", false)//false：关闭小窗
        data.putInt("DefaultVideoScreen", 1)//1：以页面内开始播放
        // The safe call skips the video parameters when the extension is null.
        val x5WebViewExtension = x5WebViewExtension
        x5WebViewExtension?.invokeMiscMethod("setVideoParams", data)
        return webSetting
    }

    override fun loadUrl(url: String?) {
        // Only the two loadUrl overloads check the flag, so loadDataWithBaseURL does not trigger
        // the settings by itself.
        if (!isWebSetting) {
            this.settings
        }
        super.loadUrl(url)
    }

    override fun loadUrl(url: String?, additionalHttpHeaders: MutableMap<String, String>?) {
        if (!isWebSetting) {
            this.settings
        }
        super.loadUrl(url, additionalHttpHeaders)
    }

    fun loadDataWithBaseURL(html: String?) {
        val mineType = "text/html; charset=UTF-8"
        val encoding = "UTF-8"
        // The base URL and history URL are both null, and the string is treated as UTF-8 HTML.
        loadDataWithBaseURL(null, html, mineType, encoding, null)
    }

    /**
     * The given cookie gets a fixed one-hour lifetime (3600 s), a domain and a root path appended,
     * so "token=abc" becomes "token=abc;Max-Age=3600;Domain=…". createInstance runs first so that
     * the sync manager exists before getInstance().sync().
     */
    fun syncCookie(cookie: String) {
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie("webapp.example", "$cookie;Max-Age=3600;Domain=.webapp.example;Path = /")
        CookieSyncManager.getInstance().sync()
    }

    /**
     * Loading is stopped, then child views and the client are detached, then cookie sync is
     * stopped, and only then is the view destroyed. Any Throwable is printed and swallowed.
     */
    fun onDestroy() {
        try {
            stopLoading()
            removeAllViewsInLayout()
            removeAllViews()
            setWebViewClient(null)
            CookieSyncManager.getInstance().stopSync()
            destroy()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    open class X5WebViewClient : com.tencent.smtt.sdk.WebViewClient() {

        /**
         * Always returns true, so the view never navigates on its own. For example, "TEL:123"
         * matches case-insensitively and opens the dialog, an https link is reloaded in the same
         * view, and any other scheme is handed to SystemUtil.startThreeApp.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val localUri = Uri.parse(url)
            val scheme = localUri.scheme
            if ("tel".equals(scheme, ignoreCase = true)) {
                NormalDialog.showTel(view.context, url)
                return true
            }
            if ("http".equals(scheme, ignoreCase = true) || "https".equals(scheme, ignoreCase = true)) {
                view.loadUrl(url)
            } else {
                SystemUtil.startThreeApp(view.context, url)
            }
            return true
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Reading view.settings goes through the overridden getter, which first sets
            // blockNetworkImage to true again before the next line clears it.
            val settings = view.settings
            settings.blockNetworkImage = false
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Cancelling aborts the load on any SSL error.
            handler.cancel()
        }

        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
            // Focus is requested after every zoom change.
            view.requestFocus()
            view.requestFocusFromTouch()
        }
    }

    open class X5WebChromeClient(context: Activity?) : WebChromeClient() {

        /**
         * When this is null, the safe call in openFileChooseProcess means no picker opens.
         */
        private val context: Activity? = context

        var callback: ValueCallback<Uri>? = null

        var callbacks: ValueCallback<Array<Uri>>? = null

        /**
         * Both overloads keep only the latest callback and overwrite any earlier one. The picked
         * file arrives in the Activity's onActivityResult under request code 1, not in this class.
         */
        fun openFileChooser(callback: ValueCallback<Uri>, acceptType: String) {
            this.callback = callback
            openFileChooseProcess(this.context)
        }

        fun openFileChooser(callback: ValueCallback<Uri>) {
            this.callback = callback
            openFileChooseProcess(this.context)
        }

        companion object {

            /**
             * Accepts any MIME type, limits the choice to openable content, and wraps the request
             * in a chooser titled "file".
             */
            private fun openFileChooseProcess(c: Activity?) {
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "*/*"
                val i2 = Intent.createChooser(i, "file")
                c?.startActivityForResult(i2, 1)
            }
        }
    }
}
