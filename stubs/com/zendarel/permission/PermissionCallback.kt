// Stand-in for the permission library com.zendarel.permission: told whether the asked permissions were all granted.
package com.zendarel.permission

interface PermissionCallback {
    /** Every asked permission is granted. */
    fun onFinish()
    /** At least one was refused. */
    fun onClose()
}
