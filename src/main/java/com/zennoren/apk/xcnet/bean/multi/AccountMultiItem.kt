/*
 * Describes a saved account that is both a row of the tab_local_account table and a list item
 * whose view type is its type field. The UserIndexInfo constructor copies the account, display
 * name and avatar from the info, stores the given password and stamps lastTime with the current
 * time. newInstance builds bare rows of a given type, such as LOCAL_ADD.
 */
package com.zennoren.apk.xcnet.bean.multi

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.litesuits.orm.db.annotation.PrimaryKey
import com.litesuits.orm.db.annotation.Table
import com.litesuits.orm.db.enums.AssignType

@Table(value = "tab_local_account")
class AccountMultiItem : MultiItemEntity {

    override fun getItemType(): Int = type

    var type: Int = 0
    var userName: String? = ""
    var displayName: String? = ""
    var password: String? = ""
    var cover: String? = ""
        get() = if (TextUtils.isEmpty(field)) "https://member.shop.example/static/images/userLogo_default.gif" else field
    var lastTime: Long = 0

    var isSelf: Boolean = false

    /**
     * The ORM assigns primary_id by auto-increment, so new instances can leave it at 0.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    var primary_id: Int = 0

    companion object {
        const val LOCAL_ACCOUNT = 0
        const val LOCAL_ADD = 2

        fun newInstance(type: Int): AccountMultiItem {
            val localAccount = AccountMultiItem()
            localAccount.type = type
            return localAccount
        }
    }

    /**
     * A null info leaves userName, displayName and cover null; cover then reads as the default
     * image.
     */
    constructor(info: UserIndexInfo?, pass: String) {
        this.userName = info?.account
        this.password = pass
        this.displayName = info?.displayName
        this.cover = info?.headPic
        this.lastTime = System.currentTimeMillis()
    }

    constructor()

}
