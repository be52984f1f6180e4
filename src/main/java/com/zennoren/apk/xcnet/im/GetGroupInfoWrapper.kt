package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.callback.GetGroupInfoCallback
import cn.jpush.im.android.api.model.GroupInfo

/**
 * A failed query gives a null group and no members.
 */
class GetGroupInfoWrapper(private val listener: OnGroupInfoListener) : GetGroupInfoCallback() {

    override fun gotResult(code: Int, msg: String?, info: GroupInfo?) {
        val group = if (code == 0) info else null
        listener.onSuccess(group, group?.groupMembers?.map { JGroupMember(it) } ?: emptyList())
    }
}
