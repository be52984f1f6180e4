package com.zennoren.apk.xcnet.im

import android.graphics.Bitmap
import android.text.TextUtils
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.EventNotificationContent
import cn.jpush.im.android.api.content.FileContent
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.content.LocationContent
import cn.jpush.im.android.api.content.PromptContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.content.VideoContent
import cn.jpush.im.android.api.content.VoiceContent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.UserInfo

/**
 * Every accessor tolerates a null conversation and returns an empty string, zero or the default
 * avatar URL instead.
 */
class JConversation(val mConversation: Conversation? = null) {

    /**
     * Single-chat and fallback paths call back at once, but the group path calls back only after
     * the avatar fetch finishes.
     */
    fun avatar(callback: (String) -> Unit) {
        if (mConversation?.targetInfo is UserInfo) {
            val userInfo = mConversation.targetInfo as UserInfo
            // An empty avatar field falls back to the "avatar" extra, and then to the default URL.
            callback(if(TextUtils.isEmpty(userInfo.avatar)){
                userInfo.getExtra("avatar")
            } else {
                userInfo.avatar
            } ?: "https://static.hdslb.com/images/akari.jpg")
        } else if (mConversation?.targetInfo is GroupInfo) {
            val groupInfo = mConversation.targetInfo as GroupInfo
            groupInfo.getAvatarBitmap(object : GetAvatarBitmapCallback() {
                override fun gotResult(responseCode: Int, message: String?, bitmap: Bitmap?) {
                    // This ignores the response code and bitmap and reports the file path read
                    // after the fetch returns.
                    callback(groupInfo.avatarFile.absolutePath ?: "https://static.hdslb.com/images/akari.jpg")
                }
            })
        } else {
            // Other target types use the conversation's own avatar file.
            callback(mConversation?.avatarFile?.absolutePath ?: "https://static.hdslb.com/images/akari.jpg")
        }
    }

    fun unReadMsgCnt(): Int {
        return mConversation?.unReadMsgCnt ?: 0
    }

    fun title(): String {
        return mConversation?.title ?: ""
    }

    fun createTime(): Long {
        // This is 0 when the conversation has no latest message.
        return mConversation?.latestMessage?.createTime ?: 0
    }

    /**
     * Group conversations give an empty string here.
     */
    fun userName(): String {
        return mConversation?.targetInfo?.let {
            if(it is UserInfo) {
                it.userName
            } else null
        } ?: ""
    }


    /**
     * A group passes its numeric ID as a string plus a third argument of 1. Any other target type
     * gives null.
     */
    val chatInfo: JChatInfo? get() {
        if (mConversation?.targetInfo is UserInfo) {
            val userInfo = mConversation.targetInfo as UserInfo
            return JChatInfo(userInfo.userName, userInfo.displayName)
        } else if (mConversation?.targetInfo is GroupInfo) {
            val userInfo = mConversation.targetInfo as GroupInfo
            return JChatInfo("${userInfo.groupID}", userInfo.groupName, 1)
        }
        return null
    }

    /**
     * This is the preview for the latest message. Only text content shows its own text, and
     * unmatched types give an empty string.
     */
    fun toMessage(): String {
        return when (val content = mConversation?.latestMessage?.content) {
            is VideoContent -> "[视频]"
            is ImageContent -> "[图片]"
            is VoiceContent -> "[语音]"
            is LocationContent -> "[位置信息]"
            is TextContent -> content.text
            is EventNotificationContent -> "[群提醒消息]"
            is PromptContent -> "[提示消息]"
            is FileContent -> {
                // A file whose "type" extra is "location" previews with the same label as
                // LocationContent.
                when(content.getStringExtra("type")) {
                    "location" -> "[位置信息]"
                    else -> "[文件]"
                }
            }
            is CustomContent -> {
                // If the "type" extra is missing or unrecognised, the generic custom label is
                // used.
                when(content.getStringExtra("type")) {
                    "id" -> "[名片信息]"
                    "goods" -> "[商品信息]"
                    "order" -> "[订单信息]"
                    else -> "[自定义信息]"
                }
            }
            else -> ""
        }
    }
}
