package com.zennoren.apk.xcnet.im

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Whom a chat screen talks to: a user name ("u_..." for members, "s_..." for shops) or a group id,
 * the title shown, the type (0 single, 1 group) and the shop's web id when the peer is a shop site.
 */
@SuppressLint("ParcelCreator")
@Parcelize
class JChatInfo(
    val id: String,
    val displayTitle: String,
    val type: Int = 0,
    val webId: String? = null
) : Parcelable {
    /** The group id as a number; 0 when the id is not one. */
    val longId: Long
        get() = id.toLongOrNull() ?: 0L
}
