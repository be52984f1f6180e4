/*
 * Copies a JMessage user's fields into plain strings when constructed, so later reads don't go
 * back to the SDK record, and lets that copy travel as a Parcelable. The parcel constructor and
 * writeToParcel must keep the same field order. The user name serves as the identity for equality,
 * hashing and QR content. The companion builds users from names, from the signed-in account, or
 * from a parcel.
 */
package com.zennoren.apk.xcnet.im

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.model.UserInfo
import com.zendarel.message.commons.models.IUser
import com.zendarel.zxing.utils.ZXingUtils

class JUser(private val info: UserInfo? = null) : GetAvatarBitmapCallback(), IUser, Parcelable {

    private var displayName: String

    override fun getId(): String {
        return userName
    }

    override fun getAvatarFilePath(): String {
        return avatar
    }

    override fun getDisplayName(): String {
        return displayName
    }

    private var userName: String
    private var avatar: String
    var phone: String?
    var email: String?
    var sex: String?
    var isFriend: Boolean
        private set

    init {
        displayName = info?.displayName ?: ""
        userName = info?.userName ?: ""
        // Prefer the avatar URL from extras, then an existing local avatar file
        avatar = if (info?.extras?.get("avatar").isNullOrEmpty()) {
            // Example: with no avatar extra and no avatar file on disk, the fixed URL is used.
            info?.avatarFile?.takeIf { it.exists() }?.absolutePath ?: "https://static.hdslb.com/images/akari.jpg"
        } else {
            info?.extras?.get("avatar") ?: ""
        }
        // Missing extras become empty strings rather than null, even though these properties are
        // nullable.
        phone = info?.extras?.get("phone") ?: ""
        email = info?.extras?.get("email") ?: ""
        // Any gender other than male, including a null record, maps to the female label.
        sex = if(info?.gender == UserInfo.Gender.male) "男" else "女"
        isFriend = info?.isFriend ?: false
    }

    val chatInfo: JChatInfo? get() {
        return JChatInfo(userName, displayName)
    }

    override fun gotResult(responseCode: Int, message: String?, bitmap: Bitmap?) {

    }

    /**
     * Chains to the no-argument constructor, whose init fills in defaults first; each field is
     * then overwritten in the order writeToParcel wrote it.
     */
    constructor(dest: Parcel?) : this() {
        displayName = dest?.readString() ?: ""
        userName = dest?.readString() ?: ""
        avatar = dest?.readString() ?: ""
        phone = dest?.readString() ?: ""
        email = dest?.readString() ?: ""
        sex = dest?.readString() ?: ""
        isFriend = dest?.readByte() == 1.toByte()
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(displayName)
        dest?.writeString(userName)
        dest?.writeString(avatar)
        dest?.writeString(phone)
        dest?.writeString(email)
        dest?.writeString(sex)
        dest?.writeByte(if(isFriend) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /** The same IM user, by id, as OnlineMemberAdapter.addData counts them, so a leave removes the entered user. */
    override fun equals(other: Any?): Boolean = other is JUser && other.id == id

    /**
     * Hashes the same id that equals compares, so users that are equal also hash alike.
     */
    override fun hashCode(): Int = id.hashCode()

    fun getBitmap(width: Int): Bitmap {
        return ZXingUtils.createQRImage("cxc://im?userName=${userName}", width)
    }

    companion object CREATOR : Parcelable.Creator<JUser> {

        /**
         * Sets only the two names; every other field keeps the defaults that init gives a null
         * record, such as the fixed avatar URL and the female label.
         */
        fun create(name: String, nickname: String): JUser {
            val user = JUser()
            user.displayName = nickname
            user.userName = name
            return user
        }

        fun self(): JUser {
            return JUser(JMessageClient.getMyInfo())
        }

        override fun createFromParcel(parcel: Parcel): JUser {
            return JUser(parcel)
        }

        override fun newArray(size: Int): Array<JUser?> {
            return arrayOfNulls(size)
        }
    }
}
