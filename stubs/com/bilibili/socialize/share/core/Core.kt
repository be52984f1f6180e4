// Stand-in for the share SDK com.bilibili.socialize.share (core): WeChat, QQ and the other target
// apps are not here, so every share reports to its listener, on the main thread, that the app is missing.
package com.bilibili.socialize.share.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bilibili.socialize.share.core.shareparam.BaseShareParam
import com.bilibili.socialize.share.download.DefaultImageDownloader

// Each target's share-board title and (framework) icon, and the app the share needs.
enum class SocializeMedia(val title: String, val icon: Int, val app: String) {
    WEIXIN("微信", android.R.drawable.ic_menu_send, "微信"),
    WEIXIN_MONMENT("朋友圈", android.R.drawable.ic_menu_gallery, "微信"),
    QQ("QQ", android.R.drawable.ic_menu_send, "QQ"),
    QZONE("QQ空间", android.R.drawable.ic_menu_gallery, "QQ"),
    GENERIC("更多", android.R.drawable.ic_menu_share, "分享应用")
}

object SocializeListeners {
    interface ShareListener {
        fun onStart(type: SocializeMedia?)
        fun onProgress(type: SocializeMedia?, progressDesc: String?)
        fun onSuccess(type: SocializeMedia?, code: Int)
        fun onError(type: SocializeMedia?, code: Int, error: Throwable?)
        fun onCancel(type: SocializeMedia?)
    }

    // Success (200), cancel (201) and failure (202) all end in onComplete.
    abstract class ShareListenerAdapter : ShareListener {
        override fun onStart(type: SocializeMedia?) {}
        override fun onProgress(type: SocializeMedia?, progressDesc: String?) {}
        override fun onSuccess(type: SocializeMedia?, code: Int) = onComplete(type, code, null)
        override fun onError(type: SocializeMedia?, code: Int, error: Throwable?) = onComplete(type, code, error)
        override fun onCancel(type: SocializeMedia?) = onComplete(type, 201, null)
        abstract fun onComplete(type: SocializeMedia?, code: Int, error: Throwable?)
    }
}

// The app ids and image downloader serve the target apps, which are not here: nothing keeps them.
class BiliShareConfiguration private constructor() {
    class Builder(context: Context?) {
        fun imageDownloader(downloader: DefaultImageDownloader) = this
        fun qq(appId: String) = this
        fun weixin(appId: String) = this
        fun build() = BiliShareConfiguration()
    }
}

class BiliShare private constructor() {
    private val handler = Handler(Looper.getMainLooper())

    fun config(configuration: BiliShareConfiguration) {}

    fun share(activity: Activity?, media: SocializeMedia, param: BaseShareParam?, listener: SocializeListeners.ShareListener?) {
        handler.post {
            listener?.onStart(media)
            listener?.onError(media, 202, ActivityNotFoundException("未安装" + media.app))
        }
    }

    companion object {
        private val instance = BiliShare()
        fun global() = instance
    }
}
