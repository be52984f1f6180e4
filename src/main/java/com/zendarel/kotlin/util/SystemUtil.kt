package com.zendarel.kotlin.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zendarel.kotlin.warp.showToast

object SystemUtil {

    /**
     * Hands a non-web url (a custom scheme such as weixin:// or alipays://) to the app that handles it.
     */
    fun startThreeApp(context: Context?, url: String?) {
        context ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url ?: return))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            context.showToast("未安装相应的应用")
        }
    }
}
