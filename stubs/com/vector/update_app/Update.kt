// Stand-in for the app update library com.vector.update_app: asks the update URL through the app's
// HttpManager and, when the answer names a newer version than the installed one, offers it in a
// dialog that downloads and installs the package.
package com.vector.update_app

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.Toast
import com.vector.update_app.utils.AppUpdateUtils
import java.io.File

interface HttpManager {
    fun asyncGet(url: String, params: Map<String, String>, callBack: Callback)
    fun asyncPost(url: String, params: Map<String, String>, callBack: Callback)
    fun download(url: String, path: String, fileName: String, callback: FileCallback)

    interface Callback {
        fun onResponse(result: String)
        fun onError(error: String)
    }

    interface FileCallback {
        fun onProgress(progress: Float, total: Long)
        fun onResponse(file: File)
        fun onError(error: String)
        fun onBefore()
    }
}

// The update data the server answers.
class UpdateAppBean {
    var version_code: Int = 0
    var version_name: String? = null
    var apk_url: String? = null
    var update_log: String? = null
}

abstract class UpdateCallback {
    abstract fun parseJson(json: String): UpdateAppBean
}

class UpdateAppManager private constructor(private val builder: Builder) {
    private val handler = Handler(Looper.getMainLooper())

    fun checkNewApp(callback: UpdateCallback) {
        val activity = builder.activity ?: return
        // This always sends a GET with no parameters, where the library can also post and send the
        // parameters it was given.
        builder.httpManager?.asyncGet(builder.updateUrl ?: return, emptyMap(), object : HttpManager.Callback {
            override fun onResponse(result: String) {
                val bean = callback.parseJson(result)
                // The stub decides for itself whether the version is newer, where the library goes
                // by the update field of the parsed answer.
                if (isNewer(activity, bean)) handler.post { if (!activity.isFinishing) showUpdate(activity, bean) }
            }

            // A failed check is dropped silently here; the library reports it to the callback's
            // noNewApp.
            override fun onError(error: String) {}
        })
    }

    // A version code decides when the server gives one, else the dotted version name.
    private fun isNewer(activity: Activity, bean: UpdateAppBean): Boolean {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        if (bean.version_code > 0) return bean.version_code > info.versionCode
        val remote = bean.version_name?.split('.') ?: return false
        val local = info.versionName?.split('.') ?: emptyList()
        for (i in 0 until maxOf(remote.size, local.size)) {
            val d = (remote.getOrNull(i)?.trim()?.toIntOrNull() ?: 0) - (local.getOrNull(i)?.trim()?.toIntOrNull() ?: 0)
            if (d != 0) return d > 0
        }
        return false
    }

    private fun showUpdate(activity: Activity, bean: UpdateAppBean) {
        val dialog = AlertDialog.Builder(activity).setTitle("发现新版本 " + (bean.version_name ?: ""))
            .setMessage(bean.update_log).setNegativeButton("以后再说", null)
            .setPositiveButton("立即更新") { _, _ -> download(activity, bean.apk_url ?: return@setPositiveButton) }
        if (builder.topPic != 0) dialog.setView(ImageView(activity).apply { setImageResource(builder.topPic) })
        dialog.show()
    }

    private fun download(activity: Activity, url: String) {
        val dir = (activity.externalCacheDir ?: activity.cacheDir).path
        builder.httpManager?.download(url, dir, url.substringAfterLast('/').ifEmpty { "update.apk" }, object : HttpManager.FileCallback {
            override fun onBefore() = Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show()
            override fun onProgress(progress: Float, total: Long) {}
            override fun onResponse(file: File) {
                AppUpdateUtils.installApp(activity, file)
            }

            override fun onError(error: String) = Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show()
        })
    }

    class Builder {
        internal var activity: Activity? = null
        internal var topPic = 0
        internal var httpManager: HttpManager? = null
        internal var updateUrl: String? = null
        fun setActivity(activity: Activity) = apply { this.activity = activity }
        fun setTopPic(pic: Int) = apply { topPic = pic }
        fun setHttpManager(manager: HttpManager) = apply { httpManager = manager }
        fun setUpdateUrl(url: String) = apply { updateUrl = url }
        fun build() = UpdateAppManager(this)
    }
}
