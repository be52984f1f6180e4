/*
 * Builds share content from an IShareParam, shows a platform selector dialog and sends the chosen
 * target either to the BiliShare client or, for WeChat targets, to a separate utility. The init
 * block configures the client and creates the item-click listener that showShareDialog hands to
 * each new selector, so a tap runs shareTo and then closes the window. Start, completion and
 * dismissal come back through shareListener and the selector's dismiss callback, and are reported
 * as toasts. Calling reset releases the selector and drops the click listener.
 */
package com.zennoren.apk.xcnet.share

import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.AdapterView
import com.bilibili.socialize.share.core.BiliShare
import com.bilibili.socialize.share.core.BiliShareConfiguration
import com.bilibili.socialize.share.core.SocializeListeners
import com.bilibili.socialize.share.core.SocializeMedia
import com.bilibili.socialize.share.core.shareparam.BaseShareParam
import com.bilibili.socialize.share.core.shareparam.ShareImage
import com.bilibili.socialize.share.core.shareparam.ShareParamImage
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage
import com.bilibili.socialize.share.download.DefaultImageDownloader
import com.bilibili.socialize.share.utils.selector.BaseSharePlatformSelector
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.util.FuckWeChatUtil
import com.zendarel.kotlin.warp.showToast
import java.io.File

class ShareHelper(private var activity: FragmentActivity?, private val param : IShareParam?) {

    val QQ_APPID = "YOUR_QQ_APP_ID"
    val WECHAT_APPID = "YOUR_WECHAT_APP_ID"
    private var mPlatformSelector: BaseSharePlatformSelector? = null
    private var mShareItemClick: AdapterView.OnItemClickListener? = null
    init {
        // Each new helper applies this configuration again to the client that shareClient()
        // returns.
        shareClient().config(BiliShareConfiguration.Builder(activity).imageDownloader(DefaultImageDownloader()).qq(QQ_APPID).weixin(WECHAT_APPID).build())
        mShareItemClick = AdapterView.OnItemClickListener() { parent: AdapterView<*>, view: View, position: Int, id: Long ->
            var target = parent.getItemAtPosition(position) as BaseSharePlatformSelector.ShareTarget
            shareTo(target)
            hideShareWindow()
        }
    }

    fun showShareDialog() {
        // A new selector is built on every call, and its dismissal is routed to
        // onShareSelectorDismiss; after reset the click listener passed here is null.
        mPlatformSelector = ShareDialogPlatform(activity, object : BaseSharePlatformSelector.OnShareSelectorDismissListener {
            override fun onDismiss() {
                onShareSelectorDismiss()
            }
        }, mShareItemClick)
        mPlatformSelector?.show()
    }

    var shareListener: SocializeListeners.ShareListener = object:SocializeListeners.ShareListenerAdapter() {
        override fun onStart(type:SocializeMedia?) {
            onShareStart(this@ShareHelper)
        }

        override fun onComplete(type:SocializeMedia?, code:Int, error:Throwable?) {
            onShareComplete(this@ShareHelper, code)
        }
    }

    fun onShareSelectorDismiss() {
        // The cancel toast is shown only while an activity is still held.
        activity?.let {
            onDismiss(this)
        }
    }

    fun hideShareWindow() {
        mPlatformSelector?.dismiss()
    }

    fun shareTo(item: BaseSharePlatformSelector.ShareTarget) {
        val title = param?.shareTitle
        val details = param?.shareDetails
        var cover = param?.shareCover
        // Null stays null; a 60-character title keeps its first 50 characters, and details are cut
        // to 100 the same way.
        var shareTitle = if ((title?.length?:0) > 50) title?.substring(0,50) else title
        var shareDetails = if ((details?.length?:0) > 100) details?.substring(0,100) else details
        // Embedded object placeholders (U+FFFC) are shown as an image marker
        shareDetails = shareDetails?.replace("\ufffc","[\u56fe\u7247]", true)
        var share: BaseShareParam? = null;
        // An http cover makes a web-page share with a remote thumbnail; covers containing
        // "xcnet.oss" get the resize query appended so a 240-wide image is fetched.
        if (cover != null && param?.shareUrl != null && cover.startsWith("http")) {
            share = ShareParamWebPage(shareTitle, shareDetails, param?.shareUrl?:"")
            (share as ShareParamWebPage).thumb = if (cover.contains("xcnet.oss")) {
                ShareImage(cover+"?x-oss-process=image/resize,w_240")
            } else ShareImage(cover)
        } else if (cover != null && param?.shareUrl != null ) {
            share = ShareParamWebPage(shareTitle, shareDetails, param?.shareUrl?:"")
            var resId = 0
            // A numeric cover such as "123" becomes resource id 123; text that fails to parse
            // leaves resId at 0.
            try { resId = cover.toInt() } catch (e:Exception){}
            // A cover that is neither a resource id nor a path starting with "/" gives a web page
            // with no thumbnail.
            if (resId != 0) {
                (share as ShareParamWebPage).thumb = ShareImage(resId)
            } else if (cover.startsWith("/")) {
                (share as ShareParamWebPage).thumb = ShareImage(File(cover))
            }
        } else if (cover != null && param?.shareUrl == null ) {
            // Without a URL the cover is read as a local file and shared as an image only; a null
            // cover leaves share null.
            share = ShareParamImage()
            (share as ShareParamImage).image = ShareImage(File(cover))
        }
        // WeChat targets with share content bypass BiliShare and are passed by media name to FuckWeChatUtil.
        if ((item.media == SocializeMedia.WEIXIN || item.media == SocializeMedia.WEIXIN_MONMENT) && share != null) {
            // The WeChat path requires the share param to be Parcelable, so shareListener is not
            // called for it.
            FuckWeChatUtil.startShare(activity, item.media.name, share as Parcelable)
        } else {
            shareClient().share(activity, item.media, share, shareListener)
        }
    }


    fun onShareStart(helper: ShareHelper) {
        activity?.showToast("onShareStart")
    }

    fun onShareComplete(helper: ShareHelper, code: Int) {
        activity?.showToast("onShareComplete")
        // Code 202 adds a failure toast after the generic one; 200 on a MicroWebActivity calls
        // scoreWin.
        if (code == 202 && activity != null) {
            activity?.showToast(R.string.bili_share_sdk_share_failed)
        } else if (code == 200 && activity is MicroWebActivity) {
            (activity as?MicroWebActivity)?.microAgent?.scoreWin()
        }
    }

    fun onDismiss(helper: ShareHelper) {
        activity?.showToast(R.string.bili_share_sdk_share_cancel)
    }

    fun reset() {
        mPlatformSelector?.release()
        mPlatformSelector = null
        mShareItemClick = null
    }

    fun shareClient(): BiliShare {
        return BiliShare.global()
    }
}
