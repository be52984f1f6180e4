/*
 * Shows one article in a web view from one of three sources. Inline HTML comes from the "html"
 * extra or from the static mStaticItem set before launch; without either, it fetches the source
 * detail by "news_id". initActivity and loadNetworkData split the work: initActivity renders
 * inline HTML, and loadNetworkData fetches only when there is none. The reply then decides whether
 * to load a remote share URL or locally built HTML. It also creates the share helper used by the
 * right title-bar button.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.HelpQuestionItem
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.share.ShareHelper
import com.zennoren.apk.xcnet.util.HtmlUtil
import com.zennoren.apk.xcnet.widget.X5WebView
import kotlinx.android.synthetic.main.activity_info_web.*

class WebNewsActivity : BaseSignActivity() {

    companion object {
        /**
         * Shared across instances and cleared in onDestroy, so a later launch without the extras
         * does not show a stale answer.
         */
        var mStaticItem: HelpQuestionItem? = null
    }

    private val newsId by lazy { intent?.getStringExtra("news_id") ?: "" }
    // Lookup order is the intent extra first, then the static item's answer HTML, then an empty
    // string.
    private val html by lazy { intent?.getStringExtra("html") ?: mStaticItem?.getAnswerHtml() ?: "" }
    private val titleText by lazy { intent?.getStringExtra("title") ?: getString(R.string.info_details) }

    private var mShareHelper: ShareHelper? = null

    override fun getLayout(): Int {
        return R.layout.activity_info_web
    }

    override fun getActivityTitle(intent: Intent?): String {
        return titleText
    }

    override fun initActivity(intent: Intent?, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedInstanceState, inflater)
        setRightImageGone(TextUtils.isEmpty(html))
        // Empty HTML means the content must come from the network request instead.
        if (TextUtils.isEmpty(html)) return
        web_main?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        if (!TextUtils.isEmpty(html)) return
        val map = mapOf("srcId" to newsId)
        mHttpUtil.execute(HttpItem("getSourceDetailBySrcId", map), this)
    }

    override fun onRightClick(item: View) {
        // The helper exists only after a successful fetch, so a tap before then does nothing.
        mShareHelper?.showShareDialog()
    }

    override fun onDestroy() {
        mStaticItem = null
        web_main?.onDestroy()
        super.onDestroy()
    }

    override fun onHttpSuccess(items: ArrayList<HttpItem>) {
        val data = items[0].data as SourceInfo?
        if (data == null || data.isApply != 0) {
            web_main.webChromeClient = X5WebView.X5WebChromeClient(this)
            web_main.webViewClient = X5WebView.X5WebViewClient()
            web_main?.loadUrl(data?.shareUrl)
        } else {
            val html = HtmlUtil.getHtml(data)
            web_main?.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        }
        mShareHelper = ShareHelper(this, data)
    }

}
