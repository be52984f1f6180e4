package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.model.GroupInfo

interface OnGroupInfoListener {

    fun onStart(groupId: Long)

    /**
     * group may be null; users is never null but may be empty.
     */
    fun onSuccess(group: GroupInfo?, users: List<JGroupMember>)

}
