// Stand-in for the permission library com.zendarel.permission: the permissions a screen can ask for.
package com.zendarel.permission

import android.Manifest

class PermissionItem(val permission: String, val name: String) {
    companion object {
        @JvmField val PHONE = PermissionItem(Manifest.permission.READ_PHONE_STATE, "电话")
        @JvmField val WRITE_STORAGE = PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储")
        @JvmField val AUDIO = PermissionItem(Manifest.permission.RECORD_AUDIO, "录音")
        @JvmField val CAMERA = PermissionItem(Manifest.permission.CAMERA, "相机")
        @JvmField val LOCATION = PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, "定位")
    }
}
