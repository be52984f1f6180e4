/*
 * Wraps an optional JMessage group record to give callers its name, an avatar path or URL, and a
 * QR image that encodes the group id; the name and avatar fall back to fixed values when the
 * record is absent.
 */
package com.zennoren.apk.xcnet.im

import android.graphics.Bitmap
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.model.GroupInfo
import com.zendarel.zxing.utils.ZXingUtils

class JGroup(val mInfo: GroupInfo? = null) {

    fun title(): String {
        return mInfo?.groupName ?: ""
    }

    fun avatar(): String {
        // Returns the local path only when the avatar file exists on disk; otherwise it asks the
        // SDK for the bitmap and still returns the fixed URL below.
        if (mInfo != null && mInfo.avatarFile != null && mInfo.avatarFile.exists()) {
            return mInfo.avatarFile.absolutePath
        } else {
            mInfo?.getAvatarBitmap(object : GetAvatarBitmapCallback() {
                override fun gotResult(responseCode: Int, message: String?, bitmap: Bitmap?) {
                }
            })
        }
        return "https://static.hdslb.com/images/akari.jpg"
    }

    fun getBitmap(width: Int): Bitmap {
        // With no group record, the interpolated id reads "null".
        return ZXingUtils.createQRImage("cxc://im?groupID=${mInfo?.groupID}", width)
    }

}
