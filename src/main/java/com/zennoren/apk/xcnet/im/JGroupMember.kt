/*
 * Adapts a JMessage group member for display, with empty strings when the member or its user is
 * absent, and derives the avatar through JUser.
 */
package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.model.GroupMemberInfo

class JGroupMember(private val mMember: GroupMemberInfo?) {

    val displayName: String get() {
        return mMember?.displayName ?: ""
    }

    val avatar: String get() {
        val user = JUser(mMember?.userInfo)
        return user.getAvatarFilePath()
    }

    val userName: String get() {
        return mMember?.userInfo?.userName ?: ""
    }

}
