/*
 * Reads the app's label, version name and version code, falling back to "" and 0 when the package
 * info lookup throws.
 */
package com.zendarel.kotlin.util

import android.content.Context
import android.content.pm.PackageInfo

object AppUtil {

    fun getAppName(context: Context): String {
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    fun getVersionName(context: Context): String {
        return packageInfo(context)?.versionName ?: ""
    }

    /**
     * versionCode is deprecated in newer SDKs; it is kept as an Int here.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int {
        return packageInfo(context)?.versionCode ?: 0
    }

    private fun packageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }
}
