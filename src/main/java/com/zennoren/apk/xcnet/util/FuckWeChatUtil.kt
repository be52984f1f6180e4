/*
 * Hands login, share and pay requests to FuckWeChatActivity in package com.zennoren.apk.xcnet and
 * returns that activity's results to the caller. Each start method first checks that the package
 * is installed. It then sends an explicit-component intent carrying a type tag, the caller's
 * package and the activity to return to, and waits with request code 1. loginSuccess and
 * paySuccess run on the receiving side: they put the payload on a result intent, set RESULT_OK and
 * finish. When the package is missing, installApk asks FileUtil to copy wechat-plug.apk and
 * installs it once the copy reports success.
 */
package com.zennoren.apk.xcnet.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Parcelable
import com.zendarel.kotlin.util.FileUtil
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.showToast
import com.vector.update_app.utils.AppUpdateUtils

object FuckWeChatUtil {

    /**
     * These are the extra keys that the sender and the receiving activity must share. Changing one
     * string breaks that exchange.
     */
    val TYPE = "type"
    val PARAMS = "params"
    val NAME = "name"
    val ORDER = "order_id"
    val PACKAGE = "package"
    val ACTIVITY = "activity"
    val PAY_TAG = "pay"
    val SHARE_TAG = "share"
    val LOGIN_TAG = "login"

    /**
     * 微信授权登录
     */
    fun startLogin(context: Activity) {
        if (checkAppInstalled(context)) {
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.component = ComponentName(
                    "com.zennoren.apk.xcnet",
                    "com.zennoren.apk.xcnet.activity.FuckWeChatActivity"
                )
                intent.putExtra(TYPE, LOGIN_TAG)
                intent.putExtra(PACKAGE, context.packageName)
                // Names LoginActivity as the return target instead of the caller's own class,
                // unlike startShare.
                intent.putExtra(ACTIVITY, "com.zennoren.apk.xcnet.activity.LoginActivity")
                // All three start methods use request code 1.
                context.startActivityForResult(intent, 1)
            } catch (e: Throwable) {
                context.showToast("登录失败")
            }
            LogUtil.e("startPay", "startPay -------------- ")
        } else {
            installApk(context)
        }
    }
    /**
     * 微信授权登录
     */
    fun loginSuccess(context: Activity, pkg: String, cls: String, params: String) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.component = ComponentName(pkg, cls)
            intent.putExtra(PARAMS, params)
            context.setResult(Activity.RESULT_OK, intent)
        } catch (e: Throwable) {
        } finally {
            // finish runs even if building the result throws. In that case the caller gets
            // RESULT_CANCELED, the default when no result is set.
            context.finish()
        }
    }
    /**
     * 启动分享
     */
    fun startShare(context: Activity?, name: String, parcelable: Parcelable) {
        // A null context makes checkAppInstalled return false, so the install path runs with null.
        if (checkAppInstalled(context)) {
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.component = ComponentName(
                    "com.zennoren.apk.xcnet",
                    "com.zennoren.apk.xcnet.activity.FuckWeChatActivity"
                )
                intent.putExtra(TYPE, SHARE_TAG)
                intent.putExtra(PACKAGE, context?.packageName)
                // The return target is the calling activity's own class.
                intent.putExtra(ACTIVITY, context?.javaClass?.name)
                // Here params is a Parcelable, while login and pay pass a String.
                intent.putExtra(PARAMS, parcelable)
                intent.putExtra(NAME, name)
                context?.startActivityForResult(intent, 1)
            } catch (e: Throwable) {
                e.printStackTrace()
                if(context != null){
                    context.showToast("分享失败")
                }
            }
        } else {
            installApk(context)
        }
    }
     /**
     * 微信支付
     */
    fun startPay(context: Activity, params: String, order: String) {
        if (checkAppInstalled(context)) {
            try {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.component = ComponentName(
                    "com.zennoren.apk.xcnet",
                    "com.zennoren.apk.xcnet.activity.FuckWeChatActivity"
                )
                intent.putExtra(TYPE, PAY_TAG)
                intent.putExtra(PARAMS, params)
                intent.putExtra(ORDER, order)
                intent.putExtra(PACKAGE, context.packageName)
                intent.putExtra(ACTIVITY, "com.zennoren.apk.xcnet.activity.PaySuccessActivity")
                context.startActivityForResult(intent, 1)
            } catch (e: Throwable) {
                context.showToast("支付失败")
            }
        } else {
            installApk(context)
        }
    }
    /**
     * 支付成功，返回结果
     */
    fun paySuccess(context: Activity, pkg: String, cls: String, params: String) {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.component = ComponentName(pkg, cls)
            // The payload goes under ORDER here, not PARAMS as in loginSuccess.
            intent.putExtra(ORDER, params)
            context.setResult(Activity.RESULT_OK, intent)
        } catch (e: Throwable) {
        } finally {
            context.finish()
        }
    }

    /**
     * 判断插件是否安装
     */
    private fun checkAppInstalled(context: Context?): Boolean {
        var mInfo: PackageInfo? = null
        try {
            // getPackageInfo throws when the package is missing. The catch leaves mInfo null, so
            // the check returns false.
            mInfo = context?.packageManager?.getPackageInfo("com.zennoren.apk.xcnet", 0)
        } catch (e: Throwable) {
        }
        return mInfo != null
    }

    /**
     * 自动安装插件
     */
    private fun installApk(context: Context?) {
        if(context != null){
            context.showToast("请先安装微信插件")
        }
        val fileName = "wechat-plug.apk"
        // The install runs only when the copy reports success. A failed copy gives no message
        // beyond the toast above.
        FileUtil.copyFileAsync(context, fileName,fileName){ file, success ->
            if (success) {
                AppUpdateUtils.installApp(context,file)
            }
        }
    }

}
