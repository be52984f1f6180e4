/*
 * A database-stored, parcelable request record holding the sender's profile, target, group data,
 * status, read flag and reason. update() changes status, read and reason together, and statusText
 * turns the status code into a display label.
 */
package com.zennoren.apk.xcnet.im

import android.annotation.SuppressLint
import android.os.Parcelable
import com.litesuits.orm.db.annotation.PrimaryKey
import com.litesuits.orm.db.annotation.Table
import com.litesuits.orm.db.enums.AssignType
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Table("tab_im_verify")
@Parcelize
class JVerify(
        @PrimaryKey(AssignType.AUTO_INCREMENT)
        var primary_id: Int = 0,//主键
        var targetUserName: String? = "",//验证用户
        var avatar: String? = "",
        var displayName: String? = "",
        var userName: String? = "",//用户名
        var groupId: String = "",
        var status: Int = 0,//0可以添加，1添加成功，-1拒绝
        var read: Boolean = false,//是否已读 true 已读
        var reason: String? = "",
        var json: String? = "",
        var isGroup: Boolean = false
) : Parcelable {
    companion object {
        const val NON = 0
        const val REFUSE = -1
        const val SUCCESS = 1
    }

    /**
     * Status and read have defaults, so update(reason) alone resets a SUCCESS or REFUSE entry to
     * NON and marks it unread.
     */
    fun update(reason: String, status: Int = 0, read: Boolean = false) {
        this.read = read
        this.status = status
        this.reason = reason
    }

    /**
     * Any code other than 0 or 1 also shows 拒绝; for example, status 2 gives 拒绝.
     */
    val statusText: String get() {
        return when (status) {
            NON -> "可以添加"
            SUCCESS -> "添加成功"
            REFUSE -> "拒绝"
            else -> "拒绝"
        }
    }
}
