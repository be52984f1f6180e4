/*
 * Presents a JMessage user as an ISticky list entry that carries a mutable selection flag; the
 * index letter is derived from the display name, and the avatar is resolved by JUser.
 */
package com.zennoren.apk.xcnet.im

import cn.jpush.im.android.api.model.UserInfo
import com.zendarel.message.commons.models.ISticky
import com.zendarel.message.pinyin.PinyinUtil

class JSticky(val user: UserInfo? = null): ISticky {

    /**
     * Starts unselected and changes only through setSelect.
     */
    private var select: Boolean = false

    override fun getUsername(): String {
        return user?.userName ?: ""
    }

    override fun isSelect(): Boolean {
        return select
    }

    override fun getAvatar(): String {
        return JUser(user).getAvatarFilePath()
    }

    override fun getLetter(): String {
        return PinyinUtil.getLetter(getDisplayName())
    }

    override fun setSelect(select: Boolean) {
        this.select = select
    }

    override fun getDisplayName(): String {
        return user?.displayName ?: ""
    }

}
