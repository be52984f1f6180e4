// Stands in for JMessage's result callbacks (cn.jpush.im.android.api.callback); code 0 is success.
package cn.jpush.im.android.api.callback

import android.graphics.Bitmap
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.UserInfo
import java.io.File

abstract class CreateGroupCallback {
    abstract fun gotResult(code: Int, msg: String?, groupId: Long)
}

abstract class DownloadCompletionCallback {
    abstract fun onComplete(status: Int, message: String?, file: File?)
}

abstract class GetAvatarBitmapCallback {
    abstract fun gotResult(responseCode: Int, message: String?, bitmap: Bitmap?)
}

abstract class GetGroupIDListCallback {
    abstract fun gotResult(code: Int, msg: String?, list: MutableList<Long>?)
}

abstract class GetGroupInfoCallback {
    abstract fun gotResult(code: Int, msg: String?, info: GroupInfo?)
}

abstract class GetUserInfoCallback {
    abstract fun gotResult(code: Int, msg: String?, info: UserInfo?)
}

abstract class GetUserInfoListCallback {
    abstract fun gotResult(code: Int, msg: String?, list: List<UserInfo>?)
}
