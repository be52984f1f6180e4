package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.model.GroupMemberInfo

class JGroupMember(private val mMember: GroupMemberInfo?) {

    fun getDisplayName(): String {
        return mMember?.displayName ?: ""
    }

    /**
     * Going through JUser gives the same order: extras URL, then local file, then default.
     */
    fun getAvatar(): String {
        val user = JUser(mMember?.userInfo)
        return user.getAvatarFilePath()
    }

    fun getUserName(): String {
        return mMember?.userInfo?.userName ?: ""
    }

}
