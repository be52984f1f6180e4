/*
 * Builds the privacy notice shown with the app's name and turns its two bracketed titles into red,
 * non-underlined links that open the bundled agreement or policy page; the link ranges are fixed
 * offsets that only fit the current sentence text.
 */
package com.zennoren.apk.xcnet.util

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zendarel.kotlin.util.AppUtil

object SpannableUtil {

    fun getSpannable(ctx: Context): SpannableString {
        val appName = AppUtil.getAppName(ctx)
        val str = "欢迎使用${appName}，" +
                "我们非常注重您的个人信息和隐私保护。" +
                "在您使用服务之前，请您务必仔细阅读" +
                "《用户协议》和《隐私政策》。" +
                "我们将严格按照条款内容使用您的信息。以便更好的提供服务。"
        val spannable = SpannableString(str)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ctx.startActivity(MicroWebActivity.createIntent(ctx, "file:///android_asset/html/protocol.html", IntentMenu("用户协议")))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }
        }, 12.plus(28).plus(appName.length), 18.plus(28).plus(appName.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ctx.startActivity(MicroWebActivity.createIntent(ctx, "file:///android_asset/html/privacy.html", IntentMenu("隐私政策")))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.RED
                ds.isUnderlineText = false
            }
        }, 19.plus(28).plus(appName.length), 25.plus(28).plus(appName.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
