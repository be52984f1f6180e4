// Stand-in for the permission library com.zendarel.permission: asks for permissions through the
// Android permission API (a transparent PermissionActivity receives the result) and calls the
// PermissionCallback back. Under Robolectric the shadow application decides what is granted.
package com.zendarel.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat

class PermissionHelper private constructor(private val context: Context) {
    private var items: List<PermissionItem> = emptyList()

    fun permissions(items: List<PermissionItem>): PermissionHelper {
        this.items = items
        return this
    }

    fun checkMutiPermission(callback: PermissionCallback) {
        val missing = items.map { it.permission }.filter { !checkPermission(context, it) }
        if (missing.isEmpty()) {
            callback.onFinish()
            return
        }
        pending = callback
        val intent = Intent(context, PermissionActivity::class.java).putExtra(PermissionActivity.EXTRA, missing.toTypedArray())
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        /** Theme of the permission screen. */
        @JvmField var BASE_STYLE = 0
        internal var pending: PermissionCallback? = null

        @JvmStatic fun create(context: Context?): PermissionHelper = PermissionHelper(context!!)

        @JvmStatic fun checkPermission(context: Context?, permission: String): Boolean =
                context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}

/** Asks the system for the permissions it is handed and reports the answer to the waiting callback. */
class PermissionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PermissionHelper.BASE_STYLE != 0) setTheme(PermissionHelper.BASE_STYLE)
        super.onCreate(savedInstanceState)
        requestPermissions(intent.getStringArrayExtra(EXTRA) ?: emptyArray(), 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val callback = PermissionHelper.pending
        PermissionHelper.pending = null
        finish()
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) callback?.onFinish() else callback?.onClose()
    }

    companion object {
        const val EXTRA = "permissions"
    }
}
