/*
 * Routes pages shown in an X5 `WebView` to native screens, reshapes each loaded page with injected
 * scripts, and gives page scripts a JavaScript bridge into the app. Every view and the host
 * activity are copied once from the `WebMicroAgent` in `init`; every later callback reads those
 * fields. A load runs `onPageStarted` (clears the error flag, shows loading), then
 * `onReceivedError` if needed (sets the flag), then `onPageFinished`, which shows either the error
 * view or the page title and its script changes. `onLoadResource` spots certain API calls and
 * passes the page URL to `test`, which sends HTTP requests. Their results reach `onHttpSuccess`,
 * which caches share data in `map` by page URL for `getIShareParam`. Bridge calls such as
 * `onElementChange` use `intercept` to open native activities and then step the page back.
 */
package com.zennoren.apk.xcnet.widget.web

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alipay.sdk.app.H5PayCallback
import com.alipay.sdk.app.PayTask
import com.alipay.sdk.util.H5PayResultModel
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.activity.GoodsMoreActivity
import com.zennoren.apk.xcnet.activity.GoodsTabActivity
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.LoginActivity
import com.zennoren.apk.xcnet.activity.MainActivity
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.activity.NearbyActivity
import com.zennoren.apk.xcnet.activity.NearbySearchActivity
import com.zennoren.apk.xcnet.activity.OrderActivity
import com.zennoren.apk.xcnet.activity.ShopInfoActivity
import com.zennoren.apk.xcnet.activity.SpikeActivity
import com.zennoren.apk.xcnet.activity.UserAssetActivity
import com.zennoren.apk.xcnet.activity.WebNewsActivity
import com.zennoren.apk.xcnet.activity.WebNewsListActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.ShopHomeInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.Callback
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.im.JChatInfo
import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.share.ShareHelper
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zendarel.kotlin.BaseApplication
import com.zendarel.kotlin.base.BaseActivity
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.util.SystemUtil
import com.zendarel.kotlin.util.ValidatorUtil
import com.zendarel.kotlin.warp.int
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.location.MapNavigationActivity
import com.zendarel.video.JZUtils
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.TbsVideo
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.test.LiveWatchActivity

/**
 * Plays several roles at once: the payment SDK reports to `onPayResult`, `onReceiveValue` collects
 * script results, and the HTTP layer reports to `onHttpSuccess`, `onHttpError` and `isActive`. A
 * null `agent` leaves every field null, so every UI and navigation call in this class does
 * nothing.
 */
class WebViewClientImpl(private val agent: WebMicroAgent?) : WebViewClient(), H5PayCallback, Runnable,
    ValueCallback<String>, Callback {

    /**
     * These are page scripts run through `evaluateJavascript`, plus URL fragments that are matched
     * as plain substrings. All of them run in the page's global scope, so each removal script
     * gives its variables a different number of leading underscores to keep them apart.
     */
    companion object {
        /**
         * Appends a script tag that loads a debugging console library. `onPageFinished` injects it
         * only when `isVConsole` is true.
         */
        const val VCONSOLEJS =
            "var script = document.createElement(\"script\");script.src=\"https://cdn.bootcss.com/vConsole/3.3.4/vconsole.min.js\"; document.body.appendChild(script);"
        /**
         * Returns the text of the page's right nav-bar button. When the first child is the gift
         * icon it returns a fixed placeholder, and with no button it returns an empty string. The
         * result arrives JSON-quoted, which is why `onPageFinished` strips the quotes.
         */
        const val TITLE_JS =
            "function getTitle(){var bar__right = document.getElementsByClassName(\"van-nav-bar__right\");if(bar__right && bar__right[0] && bar__right[0].children && bar__right[0].children.length > 0){if(bar__right[0].children[0].className == 'van-icon van-icon-send-gift-o'){return '   +  '} else{return ''} } else { if(bar__right.length > 0){ return bar__right[0].innerText; }else{ return \"\"; }}};getTitle();"

        /**
         * `shouldOverrideUrlLoading` opens `LoginActivity` for any URL containing this text,
         * unless the URL also contains `PAY_WEB`.
         */
        const val LOGIN_URL: String = "returnUrl"
        const val PAY_WEB: String = "payWeb"
        /**
         * `intercept` tests most of these markers with its own literal strings; only `WEB`, `SHOP`
         * and `MEMBER` are read from here. Changing one of the other constants alone does not
         * change which URLs are matched.
         */
        const val SHOP_DETAIL = "webShopDetail"
        const val NEW_URL = "InfoDetailTwo"
        const val NEWS_URL = "InfoListTwo"
        const val WLX_NOTICE = "WlxNotice"
        const val NET_DETAIL = "netDetail"
        const val USER_ASSET = "userAsset"
        const val GOODS_LIST = "netGoodList"
        const val NEARBY_GOODS = "netNearbyGoods"
        const val NEARBY_SEARCH = "netNearbySearch"
        const val KILL_DETAIL = "netSecKillDetail"
        const val KILL_LIST = "netSecKill"
        const val NEARBY_SHOP = "netNearbyShop"
        const val WEB = "web"
        const val SHOP = "shop"
        const val MEMBER = "member"
        const val LIVE = "live"
        const val LIVE_ROOMS = "liveRooms"
        const val LIVE_ROOM = "liveRoom"
        const val HOME = 520
        /**
         * Sets the page's first video to autoplay muted. `VIDEO_JS_2` pauses that video and
         * unmutes it.
         */
        const val VIDEO_JS_1 =
            "var _video = document.getElementsByTagName(\"video\")[0];if(_video) {_video[\"autoplay\"]=true;_video[\"muted\"]=true;}"
        const val VIDEO_JS_2 =
            "var __video = document.getElementsByTagName(\"video\")[0];if(__video) {__video.pause();__video[\"muted\"]=false;}"
        /**
         * Removes the first `vux-header` element if one exists. Pages without it are left alone.
         */
        const val REMOVE_JSCODE =
            "var _elements = document.getElementsByClassName(\"vux-header\");if(_elements.length > 0){var _parentElement = _elements[0].parentNode;if(_parentElement){_parentElement.removeChild(_elements[0]);}}"
        /**
         * Sets the top padding of the first `rele-step` element to zero.
         */
        const val BRJ3_REMOVE_JSCODE =
            "var ____elements = document.getElementsByClassName('rele-step');if(____elements.length > 0){ ____elements[0].style.paddingTop='0px' }"
        /**
         * Hides the nav bar when it has a right-hand button, keeping it in the DOM so `TITLE_JS`
         * and `RIGHT_CLICK` can still find the button; otherwise it removes the bar. The next
         * sibling's top padding of 55px becomes 10px, and its top margin of 45px becomes 0px.
         */
        const val BRJ_REMOVE_JSCODE =
            "var __elements = document.getElementsByClassName(\"van-nav-bar van-hairline--bottom\");if(__elements.length > 0){var __parentElement = __elements[0].parentNode;var __nextElementSibling =  __elements[0].nextElementSibling; if(__nextElementSibling){ if(__nextElementSibling.style.paddingTop == \"55px\" || window.getComputedStyle(__nextElementSibling, null).paddingTop == \"55px\"){__nextElementSibling.style.paddingTop = \"10px\"; }if(__nextElementSibling.style.marginTop == \"45px\"){__nextElementSibling.style.marginTop=\"0px\" ;}}if(__parentElement){var bar__right = document.getElementsByClassName(\"van-nav-bar__right\");if(bar__right.length > 0){__elements[0].style.display = \"none\";}else{__parentElement.removeChild(__elements[0]);}}}"
        /**
         * Does the same for the fixed nav-bar variant, but always removes the bar, with the same
         * 55px→10px padding and 45px→0px margin changes.
         */
        const val BRJ2_REMOVE_JSCODE =
            "var ___elements = document.getElementsByClassName(\"van-nav-bar van-nav-bar--fixed van-hairline--bottom\");if(___elements.length > 0){var ___parentElement = ___elements[0].parentNode;var ___nextElementSibling =  ___elements[0].nextElementSibling; if(___nextElementSibling){ if(___nextElementSibling.style.paddingTop == \"55px\" || window.getComputedStyle(___nextElementSibling, null).paddingTop == \"55px\"){___nextElementSibling.style.paddingTop = \"10px\"; }if(___nextElementSibling.style.marginTop == \"45px\"){___nextElementSibling.style.marginTop=\"0px\" ;}}if(___parentElement){___parentElement.removeChild(___elements[0]);}}"
        /**
         * Clicks the gift icon when it is the first child of the right button. Clicks the button
         * itself when it has no children. A first child of any other class is left unclicked.
         */
        const val RIGHT_CLICK =
            "var bar__right = document.getElementsByClassName(\"van-nav-bar__right\"); if(bar__right && bar__right[0] && bar__right[0].children && bar__right[0].children.length > 0){if(bar__right[0].children[0].className == 'van-icon van-icon-send-gift-o'){ bar__right[0].children[0].click() } else{ } } else {  if(bar__right.length > 0) bar__right[0].click();}"
        /**
         * This script and the four below each remove only the first element with their class name,
         * and do nothing when the element is missing.
         */
        const val SM_REMOVE_JSCODE =
            "var _____elements = document.getElementsByClassName(\"scanpay-header\");if(_____elements.length > 0){var _____parentElement = _____elements[0].parentNode;if(_____parentElement){_____parentElement.removeChild(_____elements[0]);}}"
        const val KD_REMOVE_JSCODE =
            "var ______elements = document.getElementsByClassName(\"common-header\");if(______elements.length > 0){var ______parentElement = ______elements[0].parentNode;if(______parentElement){______parentElement.removeChild(______elements[0]);}}"
        const val KDAPP_REMOVE_JSCODE =
            "var _______elements = document.getElementsByClassName(\"appguide_download-nav\");if(_______elements.length > 0){var _______parentElement = _______elements[0].parentNode;if(_______parentElement){_______parentElement.removeChild(_______elements[0]);}}"
        const val KDBTN_REMOVE_JSCODE =
            "var ________elements = document.getElementsByClassName(\"open-mp\");if(________elements.length > 0){var ________parentElement = ________elements[0].parentNode;if(________parentElement){________parentElement.removeChild(________elements[0]);}}"
        const val KDRED_REMOVE_JSCODE =
            "var _________elements = document.getElementsByClassName(\"m_result_redpacket\");if(_________elements.length > 0){var _________parentElement = _________elements[0].parentNode;if(_________parentElement){_________parentElement.removeChild(_________elements[0]);}}"
    }

    /**
     * Holds share parameters keyed by the web view's URL at the moment an HTTP response arrives.
     * `test` skips a URL that already has an entry, so each page URL is fetched again only until
     * one request succeeds. Keys are nullable because `webView?.url` can be null.
     */
    val map = mutableMapOf<String?, IShareParam>()
    /**
     * Set by `onReceivedError`. Cleared by `onPageStarted`, and by `onPageFinished` once it has
     * shown the error view.
     */
    private var isError: Boolean = false
    /**
     * Only `true` turns on console injection; null and false both leave it off.
     */
    private var isVConsole: Boolean? = null
    private var mShareHelper: ShareHelper? = null
    /**
     * Every native navigation in this class goes through this activity.
     */
    private var activity: FragmentActivity? = null
    private var mProgressBar: ProgressBar? = null
    private var textView: TextView? = null
    private var webView: WebView? = null
    private var backView: View? = null
    private var moreView: View? = null
    private var errorView: View? = null
    private var moreTextView: TextView? = null
    private var application: BaseApplication? = null

    /**
     * References are copied once. If the agent later reassigns a property, this class does not see
     * the change. The `as WebView?` cast throws if `x5WebView` is some other type.
     */
    init {
        // `as?` yields null when the application is not a `BaseApplication`, which disables the
        // top-activity check in `onLoadResource`.
        application = agent?.activity?.application as? BaseApplication
        activity = agent?.activity
        webView = agent?.x5WebView as WebView?
        mProgressBar = agent?.progressBar
        textView = agent?.titleText
        backView = agent?.backView
        moreTextView = agent?.moreTextView
        moreView = agent?.moreView
        errorView = agent?.errorView
        isVConsole = agent?.isVConsole
    }

    /**
     * Runs for each sub-resource the page requests. Each branch matches API path fragments in the
     * resource URL, but passes the page's own URL to `test`. For example, an XHR to
     * `.../cmsWeb/...getShopInfoByWebId` while showing a shop page sends that shop page URL to
     * `test`.
     */
    override fun onLoadResource(webView: WebView?, url: String?) {
        if (url?.contains("cmsWeb") == true && url.contains("getShopInfoByWebId"))
            test(webView?.url ?: "")
        else if (url?.contains("youyaWeb") == true && url.contains("vita"))
            test(webView?.url ?: "")
        else if (url?.contains("youyaWeb") == true && url.contains("detail"))
            test(webView?.url ?: "")
        else if (url?.contains("cmsWeb") == true && url.contains("getSourceDetailBySrcId"))
            // Resources containing `xcWeb` and `phoneLogin` are matched here on purpose with an
            // empty branch, so they never reach the branches below.
            test(webView?.url ?: "")
        else if (url?.contains("xcWeb") == true && url.contains("phoneLogin")) {
        } else if (url?.contains("youyaWeb/sale/auth/list") == true || url?.contains("youyaWeb/agent/auth/list") == true || url?.contains(
                "youyaWeb/achieve/auth/list"
            ) == true
        ) {
            // `test` is skipped while `LoginActivity` is the application's top activity. A null
            // application gives a null class, which is not `LoginActivity`, so `test` still runs.
            var clazz: Class<*>? = application?.topActivity?.javaClass
            if (clazz != LoginActivity::class.java) {
                test(webView?.url ?: "")
            }
        } else if (url?.contains("youyaWeb/loong/plan/detail") == true || url?.contains("youyaWeb/loong/video/detail") == true) {
            test(webView?.url ?: "")
        }
    }

    /**
     * Returns true when the URL is handled natively; `onElementChange` then steps the web view
     * back. The first branch that matches wins. Any exception is printed and gives false.
     */
    private fun intercept(newUrl: String): Boolean {
        try {
            var split = newUrl.split("/")
            var isHome = if (split.size == 6 && split[split.size - 1] == "") true else false
            var parse = Uri.parse(newUrl.replace("/#/", "/"))
            // `im` and `id` are substring tests, so this branch must stay above the others that
            // test `mobile2` and `id`.
            if (newUrl.contains("mobile2") && newUrl.contains("im") && newUrl.contains("id")) {
                when (activity) {
                    is BaseActivity -> {
                        if ((activity as BaseActivity).checkLogin()) {
                            // Quotes around the value are stripped, so `id="12"` yields 12. A
                            // missing id gives an empty string.
                            var queryParameter = parse.getQueryParameter("id")?.replace("\"", "") ?: ""
                            if (activity != null) {
                                var jChatInfo = JChatInfo(queryParameter, "月嫂/育婴师")
                                activity?.startActivity(ImChatActivity::class.java, "value", jChatInfo)
                            }
                        }
                    }
                }
                // Returns true even when login fails or the activity is not a `BaseActivity`, so
                // the caller still steps the page back.
                return true
            } else if (newUrl.contains("mobile2") && (newUrl.contains("Login") || newUrl.contains("login"))) {
                when (activity) {
                    is BaseActivity -> (activity as BaseActivity).checkLogin()
                }
                return true
            } else if (newUrl.contains("mobile2") && newUrl.contains("liveRooms")) {
                // A live room opens only once `checkLogin` succeeds. The room id may be null.
                when (activity) {
                    is BaseActivity -> {
                        if ((activity as BaseActivity).checkLogin()) {
                            var roomId = parse.getQueryParameter("id")?.replace("\"", "")
                            if (activity != null) {
                                activity?.startActivityForResult(LiveWatchActivity::class.java, "roomId", roomId)
                            }
                        }
                    }
                }
                return true
            } else if (newUrl.contains("mobile2") && newUrl.contains("near")) {
                // Posts event code 521 to `MainActivity`; what the code means is up to its
                // receivers.
                postEvent(
                    EventMessage(0, 521, arrayOf(MainActivity::class.java))
                )
                return true
            } else if (newUrl.contains("mobile2") && newUrl.contains("sgoods")) {
                // Posts event code 526 to `MainActivity`.
                postEvent(
                    EventMessage(0, 526, arrayOf(MainActivity::class.java))
                )
                return true
            } else if (!newUrl.contains("mobile2") && newUrl.contains("live") && newUrl.contains(
                    "roomId"
                )
            ) {
                // Reached only for URLs without `mobile2`. The app asks the `getYYm3u8` endpoint
                // for the room's stream and passes the response's `extendData` to
                // `TbsVideo.openVideo`. No request is made when the activity is not a
                // `BaseActivity`.
                val queryParameter = parse.getQueryParameter("roomId")?.replace("\"", "")
                val callback = SubmitCallback { response: BaseResponse ->
                    TbsVideo.openVideo(activity, response.extendData?.toString())
                }
                when (activity) {
                    is BaseActivity -> {
                        (activity as BaseActivity)?.mHttpUtil?.execute(
                            HttpItem(
                                "getYYm3u8", mapOf("roomId" to queryParameter)
                            ),
                            callback
                        )
                    }
                }
                return true
            } else if ((newUrl.contains("InfoDetailTwo") || newUrl.contains("WlxNotice")) && newUrl.contains(
                    "srcId"
                )
            ) {
                // A news or notice page with a `srcId` opens `WebNewsActivity`, with that id as
                // `news_id`.
                val queryParameter = parse.getQueryParameter("srcId")?.replace("\"", "")
                if (activity != null) {
                    activity?.startActivityForResult(
                        WebNewsActivity::class.java,
                        "news_id",
                        queryParameter
                    )
                }
                return true
            } else if (newUrl.contains("netSecKillDetail")) {
                // This branch must stay above the `netSecKill` branch, because `netSecKill` is a
                // substring of `netSecKillDetail`. Both ids go into one bundle; either may be
                // null.
                val queryParameter1 = parse.getQueryParameter("seckillId")?.replace("\"", "")
                val queryParameter2 = parse.getQueryParameter("srcId")?.replace("\"", "")
                val bundle = Bundle()
                bundle.putString("srcId", queryParameter2)
                bundle.putString("seckillId", queryParameter1)
                if (activity != null) {
                    activity?.startActivityForResult(GoodsDetailsActivity::class.java, bundle)
                }
                return true
            } else if (newUrl.contains("webShopDetail") && newUrl.contains("webId")) {
                val queryParameter = parse.getQueryParameter("webId")?.replace("\"", "")
                if (activity != null) {
                    activity?.startActivityForResult(ShopInfoActivity::class.java, "webId", queryParameter)
                }
                return true
            } else if (newUrl.contains("netSecKill") && newUrl.contains("shopId")) {
                // A seckill list needs a `shopId`, which is passed as `value` to `SpikeActivity`.
                val queryParameter = parse.getQueryParameter("shopId")?.replace("\"", "")
                if (activity != null) {
                    activity?.startActivityForResult(SpikeActivity::class.java, "value", queryParameter)
                }
                return true
            } else if (newUrl.contains("netNearbySearch")) {
                // Opens the nearby search with an empty `shopTypeId`.
                if (activity != null) {
                    activity?.startActivity(NearbySearchActivity::class.java, "shopTypeId", "")
                }
                return true
            } else if (newUrl.contains("netDetail") && newUrl.contains("srcId")) {
                // Passes `srcId` to the goods details screen.
                val queryParameter = parse.getQueryParameter("srcId")?.replace("\"", "")
                if (activity != null) {
                    activity?.startActivity(GoodsDetailsActivity::class.java, "srcId", queryParameter)
                }
                return true
            } else if (newUrl.contains("goods") && newUrl.contains("mobile2") && newUrl.contains("id")) {
                // Lowercase `goods` is matched; `sgoods` URLs with `mobile2` have already been
                // taken by the branch above. The id is passed as `srcId`.
                val queryParameter = parse.getQueryParameter("id")?.replace("\"", "")
                if (activity != null) {
                    activity?.startActivity(GoodsDetailsActivity::class.java, "srcId", queryParameter)
                }
                return true
            } else if (newUrl.contains("netNearbyShop")) {
                // Opens `NearbyActivity` with no extras.
                if (activity != null) {
                    activity?.startActivityForResult(Intent(activity, NearbyActivity::class.java))
                }
                return true
            } else if (newUrl.contains("netNearbyGoods")) {
                // Opens `NearbyActivity` with `position` 1 and the `type` parameter as `code`, or
                // "" when `type` is missing.
                val queryParameter = parse.getQueryParameter("type")?.replace("\"", "") ?: ""
                val intent = Intent(activity, NearbyActivity::class.java)
                intent.putExtra("position", 1)
                intent.putExtra("code", queryParameter)
                if (activity != null) {
                    activity?.startActivityForResult(intent)
                }
                return true
            } else if (newUrl.contains("userAsset")) {
                // The user-asset screen takes no arguments.
                if (activity != null) activity?.startActivityForResult(UserAssetActivity::class.java)
                return true
            } else if (newUrl.contains("netGoodList") && newUrl.contains("webId")) {
                // Missing `webId` or class-name parameters become empty strings.
                val queryParameter1 = parse.getQueryParameter("webId")?.replace("\"", "") ?: ""
                val queryParameter2 = parse.getQueryParameter("goodsShopinclassname")?.replace("\"", "") ?: ""
                val bundle = Bundle()
                bundle.putString("webId", queryParameter1)
                bundle.putString("className", queryParameter2)
                if (activity != null) activity?.startActivityForResult(GoodsMoreActivity::class.java, bundle)
                return true
            } else if (newUrl.contains("InfoListTwo")) {
                // `sdName` becomes the list's title; missing values are passed as null extras.
                var queryParameter1 = parse.getQueryParameter("sdName")?.replace("\"", "")
                val queryParameter2 = parse.getQueryParameter("sdCode")?.replace("\"", "")
                val queryParameter = parse.getQueryParameter("webId")?.replace("\"", "")
                var intent = Intent(activity, WebNewsListActivity::class.java)
                intent.putExtra("title", queryParameter1)
                intent.putExtra("webId", queryParameter)
                intent.putExtra("sdCode", queryParameter2)
                if (activity != null) activity?.startActivityForResult(intent)
                return true
            } else if (newUrl.contains(WEB) && isHome) {
                postEvent(
                    EventMessage(0, 521, arrayOf(MainActivity::class.java))
                )
                return true
            } else if (newUrl.contains(SHOP) && isHome) {
                // Posts 525 for shop home URLs.
                postEvent(
                    EventMessage(0, 525, arrayOf(MainActivity::class.java))
                )
                return true
            } else if (newUrl.contains(MEMBER) && isHome) {
                // Posts 522 for member home URLs.
                postEvent(
                    EventMessage(0, 522, arrayOf(MainActivity::class.java))
                )
                return true
            } else if (activity is MainActivity) {
                if (activity != null) {
                    activity?.startActivity(MicroWebActivity::class.java, "url", newUrl)
                }
                return true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Sends at most one lookup request for a page URL, chosen by substring branches, with results
     * delivered to this class's `onHttpSuccess`. A URL already in `map` returns at once, so
     * repeated resource loads on one page cause no more requests after the first success.
     */
    fun test(newUrl: String) {
        var iShareParam = map[newUrl]
        if (iShareParam != null) {
            return
        }
        val parse = Uri.parse(newUrl.replace("/#/", "/"))
        // If the user declines to log in, the page is stepped back through the web view's message
        // queue.
        if (newUrl.contains("mobile2") && (newUrl.contains("Login") || newUrl.contains("login"))) {
            when (val requireActivity = activity) {
                is BaseActivity -> {
                    var checkLogin = requireActivity.checkLogin()
                    if (!checkLogin) {
                        webView?.post { webView?.goBack() }
                    }
                }
            }
        } else if ((newUrl.contains("ybvideo") || newUrl.contains("ybshow")) && newUrl.contains("id")) {
            // Video or show pages send `yyVita` with the id and the agent's token.
            var queryParameter = parse.getQueryParameter("id")?.replace("\"", "")
            agent?.httpUtil?.execute(
                HttpItem("yyVita", mapOf("id" to queryParameter, "token" to agent?.mToken)),
                this
            )
        } else if (newUrl.contains("pGoods") && newUrl.contains("id")) {
            // `pGoods` pages send the id as `group_id` to `ptDetail`.
            val queryParameter = parse.getQueryParameter("id")?.replace("\"", "")
            agent?.httpUtil?.execute(
                HttpItem("ptDetail", mapOf("group_id" to queryParameter, "token" to agent?.mToken)),
                this
            )
        } else if (newUrl.contains("mobile2") && newUrl.contains("vdShow")) {
            var queryParameter = parse.getQueryParameter("id")?.replace("\"", "")
            agent?.httpUtil?.execute(
                HttpItem("loongVideo", mapOf("id" to queryParameter, "token" to agent?.mToken)),
                this
            )
        } else if (newUrl.contains("mobile2") && newUrl.contains("vdInfo")) {
            var queryParameter = parse.getQueryParameter("id")?.replace("\"", "")
            agent?.httpUtil?.execute(
                HttpItem("loongPlan", mapOf("id" to queryParameter, "token" to agent?.mToken)),
                this
            )
        } else if (newUrl.contains("Home") && newUrl.contains("webId")) {
            // Index 0 is used as the home page and index 1 as the web id. A null result falls back
            // to two empty strings so the indexing cannot fail. `onHttpSuccess` later copies both
            // values back into the `ShopHomeInfo`.
            var queryParameter2 = CxcAppUtil.url2HomeId(newUrl) ?: arrayOf<String>("", "")
            agent?.httpUtil?.execute(
                HttpItem(
                    "getShopInfoByWebId",
                    mapOf(
                        "webId" to queryParameter2[1],
                        "webHomepage" to queryParameter2[0],
                        "token" to agent?.mToken
                    )
                ),
                this
            )
        } else if (newUrl.contains("vdRoom") && newUrl.contains("srcId")) {
            // Pages with `vdRoom` and a `srcId` send `vodInfo`.
            val queryParameter = parse.getQueryParameter("srcId")?.replace("\"", "")
            agent?.httpUtil?.execute(
                HttpItem("vodInfo", mapOf("srcId" to queryParameter, "token" to agent?.mToken)),
                this
            )
        }
    }

    /**
     * Clears any error left by the previous load before this one reports its own. The progress bar
     * is shown only if it is INVISIBLE, so a GONE bar stays gone, and it is reset to full opacity.
     */
    @SuppressLint("SetTextI18n")
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        isError = false
        if (errorView?.visibility != View.GONE) errorView?.visibility = View.GONE
        textView?.text = "Loading..."
        if (mProgressBar?.visibility == View.INVISIBLE) mProgressBar?.visibility = View.VISIBLE
        mProgressBar?.alpha = 1.0f
    }

    //覆盖shouldOverrideUrlLoading 方法
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returns true for every non-null URL, so the web view never navigates on its own; http
        // and https pages are loaded explicitly with `loadUrl`. Because the http/https branch
        // comes earlier, the later `mobile2`/`Login` branch is reached only by other schemes.
        if (url != null) {
            var parse = Uri.parse(url.replace("/#/", "/"))
            var scheme = parse.scheme
            // A URL containing `returnUrl` opens native login, unless it also contains `payWeb`,
            // in which case it goes on to the later branches.
            if (!url.contains(PAY_WEB) && url.contains(LOGIN_URL)) {
                activity?.startActivityForResult(LoginActivity::class.java)
                return true
            } else if (url.contains("mobilepay") && url.contains("alipay") && view != null) {
                // The payment SDK decides whether it handles this URL and reports to
                // `onPayResult`. If it does not take the URL, the page loads it as normal.
                val payTask = PayTask(JZUtils.scanForActivity(view.context))
                val isIntercepted = payTask.payInterceptorWithUrl(url, true, this)
                if (!isIntercepted) {
                    view?.loadUrl(url)
                }
                return true
            } else if (url.contains("mobile2") && url.contains("liveRooms")) {
                // Same live-room handling as `intercept`: `LiveWatchActivity` opens only after a
                // successful login check.
                when (activity) {
                    is BaseActivity -> {
                        if ((activity as BaseActivity).checkLogin()) {
                            var queryParameter = parse.getQueryParameter("id")?.replace("\"", "")
                            if (activity != null) {
                                activity?.startActivityForResult(
                                    LiveWatchActivity::class.java,
                                    "roomId",
                                    queryParameter
                                )
                            }
                        }
                    }
                }
                return true
            } else if (url.contains("mobile2") && url.contains("near")) {
                // These two event branches mirror `intercept`, posting 521 and 526.
                postEvent(
                    EventMessage(0, 521, arrayOf(MainActivity::class.java))
                )
                return true
            } else if (url.contains("mobile2") && url.contains("sgoods")) {
                postEvent(
                    EventMessage(0, 526, arrayOf(MainActivity::class.java))
                )
                return true
            } else if (scheme.equals("tel", true)) {
                NormalDialog.showTel(activity, url)
                return true
            } else if (scheme.equals("http", true) || scheme.equals("https", true)) {
                view?.loadUrl(url)
                return true
            } else if (url.contains("mobile2") && url.contains("Login")) {
                when (activity) {
                    is BaseActivity -> (activity as BaseActivity).checkLogin()
                }
                return true
            } else {
                SystemUtil.startThreeApp(activity, url)
                return true
            }
        }
        return false
    }

    /**
     * After a failed load, only the error view is shown and no scripts run.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        if (isError) {
            isError = false
            errorView?.visibility = View.VISIBLE
        } else {
            // Lets images that may have been blocked earlier in the load start loading now.
            view?.settings?.blockNetworkImage = false
            val appName = textView?.context?.getString(R.string.app_name)
            textView?.text = if (view?.title?.startsWith("http") == true) appName else view?.title
            // `canGoBack` decides the `setGone` flag for the back view on every finished load.
            backView?.setGone(view?.canGoBack() == true)
            if (view != null) {
                // Reads the right-button text through `TITLE_JS`. This drives the more text, the
                // more icon and its click action.
                view.evaluateJavascript(
                    TITLE_JS,
                    object : ValueCallback<String?> {
                        override fun onReceiveValue(p0: String?) {
                            // The script result is JSON-encoded, so `"Share"` arrives quoted and
                            // becomes `Share`. An empty string `""` becomes empty text.
                            val title = p0?.replace("\"", "")
                            moreTextView?.setGone(!TextUtils.isEmpty(title))
                            // Reads the class's `webView` field rather than the `view` argument.
                            var url = webView?.url
                            // On `bjOgoods` pages inside `MainActivity`, the more view shows the
                            // logout icon, whatever the title.
                            if (activity is MainActivity && url != null && url.contains("bjOgoods")) {
                                moreView?.setGone(true)
                                (moreView as? ImageView)?.setImageResource(R.drawable.ic_bijian_logout)
                            } else {
                                (moreView as? ImageView)?.setImageResource(R.drawable.ic_web_view_more)
                                // Otherwise the more icon's `setGone` flag follows whether the
                                // title is empty.
                                moreView?.setGone(TextUtils.isEmpty(title))
                            }
                            moreTextView?.text = title
                            // Tapping the more text clicks the page's own right-hand button
                            // through `RIGHT_CLICK`; the result is discarded.
                            moreTextView?.setOnClickListener {
                                view.evaluateJavascript(
                                    RIGHT_CLICK,
                                    object : ValueCallback<String?> {
                                        override fun onReceiveValue(p0: String?) {
                                        }
                                    }
                                )
                            }
                        }
                    })
            }
            // Each removal script runs after every successful load and skips elements that are
            // missing. `BRJ_REMOVE_JSCODE` runs before `BRJ2_REMOVE_JSCODE`, so the plain nav bar
            // is handled first. All results go to the empty `onReceiveValue`.
            view?.evaluateJavascript(REMOVE_JSCODE, this@WebViewClientImpl)
            view?.evaluateJavascript(BRJ_REMOVE_JSCODE, this@WebViewClientImpl)
            view?.evaluateJavascript(BRJ2_REMOVE_JSCODE, this@WebViewClientImpl)
            view?.evaluateJavascript(BRJ3_REMOVE_JSCODE, this@WebViewClientImpl)
            view?.evaluateJavascript(SM_REMOVE_JSCODE, this@WebViewClientImpl)
            view?.evaluateJavascript(KD_REMOVE_JSCODE, this@WebViewClientImpl)
            view?.evaluateJavascript(KDAPP_REMOVE_JSCODE, this@WebViewClientImpl)
            view?.evaluateJavascript(KDBTN_REMOVE_JSCODE, this@WebViewClientImpl)
            view?.evaluateJavascript(KDRED_REMOVE_JSCODE, this@WebViewClientImpl)
            // The injected script loads asynchronously, so `new VConsole()` is tried at 2, 4 and 6
            // seconds. Attempts made before the library arrives fail inside the page and are
            // ignored.
            if (isVConsole == true) {
                view?.evaluateJavascript(
                    VCONSOLEJS,
                    object : ValueCallback<String?> {
                        override fun onReceiveValue(p0: String?) {
                        }
                    }
                )
                view?.postDelayed(
                    {
                        view.evaluateJavascript("new VConsole();", this@WebViewClientImpl)
                    },
                    2000
                )
                view?.postDelayed(
                    {
                        view.evaluateJavascript("new VConsole();", this@WebViewClientImpl)
                    },
                    4000
                )
                view?.postDelayed(
                    {
                        view.evaluateJavascript("new VConsole();", this@WebViewClientImpl)
                    },
                    6000
                )
            }
        }
    }

    /**
     * Sink for injected-script results; every result is discarded.
     */
    override fun onReceiveValue(str: String?) {}

    /**
     * Only records the failure; `onPageFinished` shows the error view later.
     */
    override fun onReceivedError(web: WebView?, code: Int, msg: String?, e: String?) {
        isError = true
    }

    /**
     * Every SSL error cancels the request, so pages with certificate errors never load.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        handler.cancel()
    }

    /**
     * Takes back focus after a zoom change so the page keeps receiving input.
     */
    override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
        super.onScaleChanged(view, oldScale, newScale)
        view?.requestFocus()
        view?.requestFocusFromTouch()
    }

    /**
     * Kept only to satisfy `Runnable`; it does nothing.
     */
    override fun run() {}
    /**
     * Looks up share data for the exact current URL, hash included. It returns null until
     * `onHttpSuccess` has stored data for that URL.
     */
    fun getIShareParam(): IShareParam? {
        return map[webView?.url]
    }

    /**
     * Reads a query parameter from the current URL after the same `/#/` rewrite used above. It
     * returns null when the parameter is absent.
     */
    fun getQueryParameter(id: String): String? {
        var s = webView?.url?.replace("/#/", "/")
        var parse = Uri.parse(s)
        return parse?.getQueryParameter(id)
    }

    /**
     * Page scripts report a URL change here. URLs containing Chinese characters are ignored. When
     * `intercept` opens a native screen, the web view steps back after 500 ms, so the page that
     * triggered it is not left on screen.
     */
    @JavascriptInterface
    fun onElementChange(url: String?) {
        if (ValidatorUtil.hasZh(url ?: "")) return
        if (!intercept(url ?: "")) {
            return
        }
        webView?.postDelayed({
            webView?.goBack()
        }, 500)
    }

    /**
     * Bridge calls hand web-view work to the UI thread. Nothing is done once the activity is
     * finishing.
     */
    @JavascriptInterface
    fun onBack() {
        if (activity?.isFinishing == true) return
        activity?.runOnUiThread(Runnable {
            webView?.goBack()
        })
    }

    /**
     * Reloads the current URL, or an empty string when there is none.
     */
    @JavascriptInterface
    fun onRefresh() {
        if (activity?.isFinishing == true) return
        activity?.runOnUiThread(Runnable {
            webView?.loadUrl(webView?.url ?: "")
        })
    }


    /**
     * Failures are ignored and `map` gets no entry, so a later `test` for the same URL sends the
     * request again.
     */
    override fun onHttpError(queue: HttpQueue, e: Throwable) {
    }

    /**
     * Returns false once the agent's activity is finishing, and also when the agent or its
     * activity is null, because null does not equal false.
     */
    override fun isActive(queue: HttpQueue): Boolean {
        return agent?.activity?.isFinishing == false
    }

    /**
     * Opens the tabbed goods screen. `goShopMore` below sends the same two extras to
     * `GoodsMoreActivity`.
     */
    @JavascriptInterface
    fun goXfhShopMore(webid: String, classId: String) {
        if (activity?.isFinishing == true) return
        val intent = Intent(activity, GoodsTabActivity::class.java)
        intent.putExtra("webId", webid)
        intent.putExtra("className", classId)
        if (activity != null) activity?.startActivityForResult(intent)
    }

    @JavascriptInterface
    fun goShopMore(webid: String, classId: String) {
        if (activity?.isFinishing == true) return
        val intent = Intent(activity, GoodsMoreActivity::class.java)
        intent.putExtra("webId", webid)
        intent.putExtra("className", classId)
        if (activity != null) activity?.startActivityForResult(intent)
    }

    /**
     * Opens map navigation with the address, city and coordinates under upper-case extra keys.
     */
    @JavascriptInterface
    fun goMap(longitude: Double, latitude: Double, city: String, addr: String) {
        if (activity?.isFinishing == true) return
        val intent = Intent(activity, MapNavigationActivity::class.java)
        intent.putExtra("ADDRESS", addr)
        intent.putExtra("CITY", city)
        intent.putExtra("LATITUDE", latitude)
        intent.putExtra("LONGITUDE", longitude)
        if (activity != null) activity?.startActivityForResult(intent)
    }

    /**
     * Converts the HTML content to plain text. Images become U+FFFC object-replacement characters,
     * which are then swapped for a text marker, and a new `ShareHelper` is built for each call.
     */
    @JavascriptInterface
    fun showShareDialog(title: String?, content: String?, url: String?, imageUrl: String?) {
        if (activity?.isFinishing == true) return
        var fromHtml = Html.fromHtml(content ?: "")
        var replace = fromHtml.toString().replace("\uFFFC", "[图片]")
        var param = IShareParam.newInstance(title, replace, imageUrl, url)
        mShareHelper = ShareHelper(activity!!, param)
        mShareHelper?.showShareDialog()
    }

    /**
     * Logs the parameters it receives, then shows the dialog like `showShareDialog` does.
     */
    @JavascriptInterface
    fun showShareDialog2(param: IShareParam) {
        LogUtil.e("showShareDialog2", "" + param.toString())
        if (activity?.isFinishing == true) return
        mShareHelper = ShareHelper(activity!!, param)
        mShareHelper?.showShareDialog()
    }

    /**
     * Sends `position` unchanged to the shop screen.
     */
    @JavascriptInterface
    fun goShopDetails(webId: String, position: Int) {
        if (activity?.isFinishing == true) return
        val intent = Intent(activity, ShopInfoActivity::class.java)
        intent.putExtra("webId", webId)
        intent.putExtra("position", position)
        if (activity != null) activity?.startActivityForResult(intent)
    }

    /**
     * Passes the order state as the `position` extra.
     */
    @JavascriptInterface
    fun goOrderList(type: Int, state: Int) {
        if (activity?.isFinishing == true) return
        val intent = Intent(activity, OrderActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("position", state)
        if (activity != null) activity?.startActivityForResult(intent)
    }

    @JavascriptInterface
    fun scanPay(account: String, phone: String) {
        if (activity?.isFinishing == true) return
    }

    /**
     * Opens goods details with the id as `srcId`.
     */
    @JavascriptInterface
    fun goGoodsDetails(srcid: String) {
        if (activity?.isFinishing == true) return
        if (activity != null) activity?.startActivityForResult(GoodsDetailsActivity::class.java, "srcId", srcid)
    }

    /**
     * Forwards the page's integer straight to `MainActivity` as the event code.
     */
    @JavascriptInterface
    fun homeOperation(operation: Int) {
        if (activity?.isFinishing == true) return
        postEvent(EventMessage(0, operation, arrayOf(MainActivity::class.java)))
    }

    /**
     * Same as `homeOperation`, but the event carries a URL string.
     */
    @JavascriptInterface
    fun home(url: String) {
        if (activity?.isFinishing == true) return
        postEvent(EventMessage(0, url, arrayOf(MainActivity::class.java)))
    }

    /**
     * After the payment SDK finishes, a non-empty `returnUrl` is loaded in the web view through
     * its message queue.
     */
    override fun onPayResult(result: H5PayResultModel?) {
        val url = result?.returnUrl
        if (!TextUtils.isEmpty(url) && webView != null) {
            webView?.post {
                webView?.loadUrl(url)
            }
        }
    }

    /**
     * Only the first response is read. A `ShopHomeInfo` gets the home page and web id from the
     * `getShopInfoByWebId` request parameters built in `test`. A missing `webId` becomes 0.
     */
    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        val data = responses[0].data
        if (data is ShopHomeInfo) {
            // the request parameters carry the shop's home page and id
            val parameters = responses[0].parameters as? Map<*, *>
            data.webHomepage = parameters?.get("webHomepage") as String?
            data.webId = (parameters?.get("webId") as String?)?.int() ?: 0
        }

        // Stored under the URL shown when the response arrives. If the page has changed since the
        // request, the data is filed under the new URL.
        if (data is IShareParam) {
            map[webView?.url] = data
        }
    }

}
