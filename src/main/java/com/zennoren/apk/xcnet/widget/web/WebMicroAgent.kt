/*
 * Drives an X5 web page shown either in MicroWebActivity or in ShopWebFragment, linking that
 * host's header views, loading overlay and menu dialog to the web view. initAgent must run first:
 * it reads the extras, sets cookies from the host's preferences, installs the JavaScript bridge,
 * the clients and the download listener, loads the page, and starts this object on a background
 * thread. That thread checks the web view's URL every 500 ms and passes changes to the shared
 * WebViewClientImpl. Menu choices from MicroWebDialog come back through onClick(String), while the
 * host forwards view clicks, back presses and lifecycle calls to the matching methods here.
 */
package com.zennoren.apk.xcnet.widget.web

import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.RequestManager
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.ChangeAccountActivity
import com.zennoren.apk.xcnet.activity.HelpActivity
import com.zennoren.apk.xcnet.activity.LoginActivity
import com.zennoren.apk.xcnet.activity.MainActivity
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.activity.ShopInfoActivity
import com.zennoren.apk.xcnet.bean.ShopHomeInfo
import com.zennoren.apk.xcnet.dialog.MicroWebDialog
import com.zennoren.apk.xcnet.fragment.ShopWebFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.jpush.JpushConfig
import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.widget.X5WebView
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.findViewById
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager

/**
 * Instances are only made through the two secondary constructors, which differ only in where they
 * look up views and where they get the token, glide and HTTP helper.
 */
class WebMicroAgent : MicroWebDialog.OnClickListener, Runnable {

    /**
     * Starts as true, so polling works before the first onResume; it is written by onResume and
     * onPause on the UI thread and read by the polling thread.
     */
    private var isResume: Boolean = true
    /**
     * Holds the last URL seen by the polling loop; it is read and written only inside the posted
     * UI-thread block.
     */
    private var lastURL: String? = null
    var x5WebView: X5WebView? = null
    var progressBar: ProgressBar? = null
    var activity: FragmentActivity? = null
    var httpUtil: OkHttpUtil? = null
    var titleText: TextView? = null
    var minTitleText: TextView? = null
    var iconView: ImageView? = null
    var loadingView: View? = null
    var closeView: View? = null
    var backView: View? = null
    var moreView: View? = null
    private var glide: RequestManager? = null
    private var mMicroWebDialog: MicroWebDialog? = null
    /**
     * One instance is reused as the JavaScript interface, the WebViewClient, the source of share
     * data and the target of URL-change notices, so every one of those paths sees the same state.
     */
    private val mWebViewClientImpl: WebViewClientImpl by lazy { WebViewClientImpl(this) }
    /**
     * While this stays empty, scoreWin sends nothing.
     */
    var mToken = ""
    var errorView: View? = null
    var moreTextView: TextView? = null
    var isVConsole = false

    /**
     * Writes three cookies for one domain, each with the same Max-Age in seconds. The last also
     * carries Secure and HttpOnly. flush() persists them before initAgent loads the page. The id
     * argument gets the stored user name.
     */
    private fun cookieSync(token: String?, id: String?, pwd: String?) {
        CookieSyncManager.createInstance(activity)
        val cookieManager = CookieManager.getInstance()
        LogUtil.e("cookieSync", "start")
        cookieManager.setAcceptCookie(true)
        var url = "token=$token"
        cookieManager.setCookie("mall.example", "$url;Max-Age=3600000;Domain=.mall.example;Path = /")
        url = String.format("imid=%s", id)
        cookieManager.setCookie("mall.example", "$url;Max-Age=3600000;Domain=.mall.example;Path = /")
        url = String.format("impwd=%s", pwd)
        cookieManager.setCookie("mall.example", "$url;Max-Age=3600000;Domain=.mall.example;Path = /;Secure;HttpOnly")
        CookieManager.getInstance().flush()
        LogUtil.e("cookieSync", "end")
    }

    constructor(activity: MicroWebActivity?) {
        this.activity = activity
        progressBar = activity?.findViewById(R.id.pb_progress)
        glide = activity?.mGlide
        mMicroWebDialog = MicroWebDialog(activity, this)
        titleText = activity?.findViewById(R.id.tv_title)
        x5WebView = activity?.findViewById(R.id.wv_content)
        minTitleText = activity?.findViewById(R.id.tv_min_title)
        iconView = activity?.findViewById(R.id.iv_min_icon)
        loadingView = activity?.findViewById(R.id.ll_min_loading)
        closeView = activity?.findViewById(R.id.bt_web_close)
        backView = activity?.findViewById(com.zennoren.apk.yybb.R.id.bt_web_back)
        moreView = activity?.findViewById(com.zennoren.apk.yybb.R.id.bt_web_more)
        errorView = activity?.findViewById(R.id.rl_web_error)
        moreTextView = activity?.findViewById(R.id.tv_web_more)
        mToken = activity?.mToken ?: ""
        httpUtil = activity?.mHttpUtil
    }

    /**
     * The host activity is read from the fragment once, here, so the fragment should already be
     * attached when this runs.
     */
    constructor(fragment: ShopWebFragment?) {
        this.activity = fragment?.activity
        this.glide = fragment?.mGlide
        mMicroWebDialog = MicroWebDialog(activity, this)
        x5WebView = fragment?.findViewById(R.id.wv_content)
        titleText = fragment?.findViewById(R.id.tv_title)
        minTitleText = fragment?.findViewById(R.id.tv_min_title)
        iconView = fragment?.findViewById(R.id.iv_min_icon)
        loadingView = fragment?.findViewById(R.id.ll_min_loading)
        closeView = fragment?.findViewById(R.id.bt_web_close)
        moreView = fragment?.findViewById(com.zennoren.apk.yybb.R.id.bt_web_more)
        backView = fragment?.findViewById(com.zennoren.apk.yybb.R.id.bt_web_back)
        progressBar = fragment?.findViewById(R.id.pb_progress)
        errorView = fragment?.findViewById(R.id.rl_web_error)
        moreTextView = fragment?.findViewById(R.id.tv_web_more)
        mToken = fragment?.mToken ?: ""
        httpUtil = fragment?.mHttpUtil
    }

    /**
     * Host views route their clicks here, and each view is matched against the stored references
     * one at a time; a null or unknown view does nothing.
     */
    fun onClick(v: View?) {
        if (v == backView) {
            x5WebView?.goBack()
        } else if (v == closeView) {
            activity?.finish()
        } else if (v == moreView) {
            // On the main screen's goods page the "more" button offers account actions instead
            if (activity is MainActivity && x5WebView?.url?.contains("bjOgoods") == true) {
                SheetActionDialog.show(activity, arrayOf("切换账号", "退出登录")) {
                    if (it == 0) {
                        activity?.startActivity(ChangeAccountActivity::class.java)
                    } else {
                        IMHelper.logout()
                        JpushConfig.getInstance(activity).deleteAlias()
                        activity?.startActivity(LoginActivity::class.java)
                        activity?.finish()
                    }
                }
                return
            }
            // The share entry in the dialog is enabled only when the current page has supplied
            // share data, and a dialog that is already showing is left alone.
            if (mMicroWebDialog?.isShowing == false) {
                mMicroWebDialog?.setShareAbout(mWebViewClientImpl.getIShareParam() != null)
                mMicroWebDialog?.show()
            }
        }
    }

    /**
     * Receives the chosen label from MicroWebDialog and compares it with the literal option
     * strings, so a label that matches none of them, or null, does nothing.
     */
    override fun onClick(opt: String?) {
        if ("分享" == opt) {
            var param: IShareParam? = mWebViewClientImpl.getIShareParam()
            if (param == null) {
                activity?.showToast("当前页面不支持分享")
                return
            }
            mWebViewClientImpl.showShareDialog2(param)
            return
        } else if ("刷新" == opt) {
            x5WebView?.reload()
            return
        } else if ("关于" == opt) {
            // The about screen opens only when the share data is a ShopHomeInfo, with its webId
            // passed as a string extra; any other share data, or none, falls through to the toast.
            val shopHomeInfo: IShareParam? = mWebViewClientImpl.getIShareParam()
            shopHomeInfo?.let {
                if (it is ShopHomeInfo) {
                    out@ {
                        activity?.startActivity(ShopInfoActivity::class.java, "webId", "${it.webId}")
                    }()
                    return
                }
            }
            activity?.showToast("获取关于信息失败")
            return
        } else if ("消息" == opt) {
            // This option does not navigate; it only posts an EventMessage whose class array holds
            // MainActivity.
            postEvent(EventMessage(0, 519, arrayOf<Class<out Any>>(MainActivity::class.java)))
        } else if ("帮助" == opt) {
            activity?.startActivity(HelpActivity::class.java)
        }
    }

    fun onResume() {
        isResume = true
    }

    fun onPause() {
        isResume = false
    }

    /**
     * Loops on its own thread until the activity is finishing or null, reading the URL through
     * post() because the web view is used on the UI thread. The first page does not report a
     * change: lastURL goes from null to its URL, but canGoBack() is still false. A later page that
     * changes the URL does report it.
     */
    override fun run() {
        while (activity != null && !activity!!.isFinishing) {
            if (isResume) {
                x5WebView?.post {
                    val url: String? = x5WebView?.url
                    if (lastURL != url) {
                        lastURL = url
                        if (x5WebView?.canGoBack() == true) {
                            mWebViewClientImpl.onElementChange(url)
                        }
                    }
                }
            }
            SystemClock.sleep(500)
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty, so the id!! below only runs on a non-empty id; the
     * response is ignored.
     */
    fun scoreWin() {
        var id = mWebViewClientImpl.getQueryParameter("id")
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(mToken)) {
            var request = HttpItem("scoreWin", mapOf("token" to mToken, "id" to id!!, "type" to "1"))
            httpUtil?.execute(request, SuccessCallback { })
        }
    }

    /**
     * Returns true when the web view consumed the back press, so the host should only do its
     * default back handling on false.
     */
    fun onBackPressed(): Boolean {
        if (x5WebView?.canGoBack() == true) {
            x5WebView?.goBack()
            return true
        }
        return false
    }

    /**
     * Intent extras win over the bundle, and with neither nothing happens: no load and no polling
     * thread. Call it once per agent, since each call appends the user-agent suffix again and
     * starts another polling thread.
     */
    fun initAgent(intent: Intent? = null, bundle: Bundle? = null) {
        val extras = intent?.extras ?: bundle
        extras?.let {
            val url = it.getString("url") ?: ""
            val html = it.getString("html") ?: ""
            val baseActivity = activity as? BaseActivity
            val sp = baseActivity?.mPreferences
            val name = sp?.getString("user_name", "")
            val pwd = sp?.getString("user_pass_word", "")
            val token = sp?.getString("token", "")
            cookieSync(token, name, pwd)

            // Both "icon" and "name" extras must be present to use them; an empty icon or the
            // string "0" falls back to the bundled drawable.
            if (it.getString("icon") != null && it.getString("name") != null) {
                minTitleText?.text = it.getString("name") ?: ""
                val icon = it.getString("icon")
                if (TextUtils.isEmpty(icon) || "0" == icon) {
                    iconView?.setImageResource(R.drawable.ic_micro_web)
                } else {
                    glide?.loadBitmap(icon ?: "", iconView)
                }
            } else {
                minTitleText?.text = activity?.getString(R.string.app_name)
                iconView?.setImageResource(R.drawable.zxc_youya)
            }
            x5WebView?.addJavascriptInterface(mWebViewClientImpl, "cxcHome")
            // Downloads are not handled in-page; the URL goes to an external ACTION_VIEW intent
            // with the BROWSABLE category.
            x5WebView?.setDownloadListener { downUrl, userAgent, contentDisposition, mimetype, contentLength ->
                out@ {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.addCategory("android.intent.category.BROWSABLE")
                    intent.data = Uri.parse(downUrl)
                    activity?.startActivity(intent)
                }()
            }
            var settings = x5WebView?.settings
            // For example, a URL that contains both "mall" and "payWeb" gets only "; Android"; any
            // other URL, including an empty one, gets the longer suffix.
            if (url.contains("mall") && url.contains("payWeb")) {
                settings?.userAgentString = settings?.userAgentString + "; Android"
            } else {
                settings?.userAgentString = settings?.userAgentString + "; Android_app_pay; Android_new_app"
            }
            x5WebView?.setWebChromeClient(WebChromeClientImpl(this))
            x5WebView?.setWebViewClient(mWebViewClientImpl)
            // Retrying from the error view shows the loading overlay again and reloads the same
            // url and html captured at this call.
            errorView?.setOnClickListener { out@ {
                loadingView?.visibility = View.VISIBLE
                load(url, html)
            }() }
            load(url, html)
            Thread(this).start()
        }
    }

    /**
     * A non-empty url wins over html; html is loaded with no base URL, and if both are empty
     * nothing is loaded.
     */
    private fun load(url: String, html: String) {
        if (!TextUtils.isEmpty(url)) {
            x5WebView?.loadUrl(url)
        } else if (!TextUtils.isEmpty(html)) {
            x5WebView?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
    }

    /**
     * The loading view and the web view always get opposite values through setGone. The fade runs
     * only when animator is true and the loading view was VISIBLE before this call. With bool
     * true, the loading view fades from 0 to 1 and the web view from 1 to 0, both over 800 ms and
     * started together. With bool false, the roles swap.
     */
    fun setLoadingGone(bool: Boolean, animator: Boolean = false) {
        var visibility = loadingView?.visibility
        loadingView?.setGone(bool)
        x5WebView?.setGone(!bool)
        if (animator && visibility == View.VISIBLE) {
            var fromView: View? = if (!bool) x5WebView else loadingView
            var toView: View? = if (bool) x5WebView else loadingView
            val inAnimator = ObjectAnimator.ofFloat(fromView, "alpha", 0.0f, 1.0f)
            inAnimator.duration = 800
            val outAnimator = ObjectAnimator.ofFloat(toView, "alpha", 1.0f, 0.0f)
            outAnimator.duration = 800
            inAnimator.start()
            outAnimator.start()
        }
    }

    /**
     * Only the web view is torn down here; the polling loop stops on its own once the activity
     * reports it is finishing.
     */
    fun onDestroy() {
        x5WebView?.onDestroy()
    }
}
