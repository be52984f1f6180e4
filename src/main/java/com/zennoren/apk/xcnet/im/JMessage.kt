/*
 * Wraps one JPush IM Message for a chat list. It turns the sender and content type into a
 * MessageType ordinal, the SDK status into a MessageStatus, and the content extras into a flat
 * string map. The constructor does this mapping once. For messages the current user sent, it
 * registers a send-complete callback. It also starts media downloads with this object as the
 * DownloadCallback. Send results come back through mCallback and download results through
 * onComplete and onFailed. Each of these updates mMsgStatus and notifies the optional
 * OnMessageStatusListener.
 */
package com.zennoren.apk.xcnet.im

import android.text.TextUtils

import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.EventNotificationContent
import cn.jpush.im.android.api.content.FileContent
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.content.LocationContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.content.VideoContent
import cn.jpush.im.android.api.content.VoiceContent
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.enums.MessageStatus as JPushMessageStatus
import cn.jpush.im.android.api.model.ChatRoomInfo
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.api.BasicCallback

import com.zendarel.kotlin.util.DateUtil
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.message.commons.models.IMessage
import com.zendarel.message.commons.models.IMessage.MessageStatus
import com.zendarel.message.commons.models.IMessage.MessageType
import com.zendarel.message.commons.models.IUser
import com.zendarel.picture.bean.IImageInfo

import java.io.File
import java.util.UUID

class JMessage : DownloadCallback, IMessage, IImageInfo {
    /**
     * May be null. With no message, time is 0, getText is empty and msgId comes from a random
     * UUID. The constructor's content switch also falls into its last branch, so the type becomes
     * a recall type.
     */
    val mMessage: Message?
    private var mMediaFilePath: String
    private var mRead: Boolean = false
    private var mShowTime: Boolean = false
    private var mId: Long = 0
    /**
     * Holds an ordinal of MessageType, not the enum itself. The SEND_TEXT default stays only for
     * custom content whose type matches none of the handled keys.
     */
    private var mType = MessageType.SEND_TEXT.ordinal
    private var mProgress = ""
    /**
     * Notified from both send results and download results, so one listener sees both kinds of
     * change.
     */
    private var mStatusCallback: OnMessageStatusListener? = null
    private var mMsgStatus = MessageStatus.CREATED
    /**
     * Filled only by the constructor, with fileName for files and locationDetails for locations.
     * getExtras merges it after the content's own extras, so its keys override same-named content
     * extras.
     */
    private val extras = mutableMapOf<String, String>()
    /**
     * Result code 0 means success and any other code gives SEND_FAILED. The msg text is not used.
     * The constructor registers this for sent messages, and reset registers it again.
     */
    private val mCallback: BasicCallback = object : BasicCallback() {
        override fun gotResult(code: Int, msg: String?) {
            this@JMessage.mMsgStatus = if (code == 0) {
                MessageStatus.SEND_SUCCEED
            } else {
                MessageStatus.SEND_FAILED
            }
            this@JMessage.mStatusCallback?.onStatusChange(this@JMessage.mMsgStatus, this@JMessage)
        }
    }

    /**
     * Both thumbnailUrl and originUrl return the local media path. It stays empty until a download
     * completes, unless a path was passed to the constructor.
     */
    override val thumbnailUrl: String
        get() = getMediaFilePath()

    override val originUrl: String
        get() = getMediaFilePath()

    override fun haveRead(): Boolean {
        return mRead
    }

    /**
     * Returns 0 when there is no message or when the message's target is not a ChatRoomInfo.
     */
    val roomID: Long
        get() {
            if (mMessage != null && mMessage.targetInfo is ChatRoomInfo) {
                return (this.mMessage.targetInfo as ChatRoomInfo).roomID
            }
            return 0
        }

    override val time: Long
        get() = if (mMessage != null) mMessage.createTime else 0

    override val msgId: String
        get() = mId.toString()

    override fun setShowTime(show: Boolean) {
        this.mShowTime = show
    }

    override fun showTime(): Boolean {
        return mShowTime
    }

    override val messageStatus: MessageStatus
        get() = this.mMsgStatus

    fun setMessageStatus(status: MessageStatus) {
        this.mMsgStatus = status
    }

    /**
     * Gives the SDK duration as a Long for video or voice content. Returns 0 for other types, for
     * content of an unexpected class, or when the duration is null.
     */
    override val duration: Long
        get() {
            if (mMessage != null && mMessage.contentType == ContentType.video) {
                val videoContent = mMessage.content as? VideoContent
                return videoContent?.duration?.toLong() ?: 0
            } else if (mMessage != null && mMessage.contentType == ContentType.voice) {
                val voiceContent = mMessage.content as? VoiceContent
                return voiceContent?.duration?.toLong() ?: 0
            }
            return 0
        }

    /**
     * Builds a new map on every call, so changing it does not affect this object. Sources are
     * written in a fixed order and later ones overwrite earlier keys. The order is string, number
     * and boolean extras, then this object's extras, then, for CustomContent, its string, number
     * and boolean values. For example, a custom value "type" replaces a string extra "type".
     * Without a message or content, the result is empty.
     */
    override fun getExtras(): HashMap<String, String> {
        val extras = HashMap<String, String>()
        if (mMessage != null) {
            val content = mMessage.content
            if (content != null) {
                val stringExtras = content.stringExtras
                val numberExtras = content.numberExtras
                val booleanExtras = content.booleanExtras
                for ((key, value) in stringExtras) {
                    extras[key] = value
                }
                for ((key, value) in numberExtras) {
                    extras[key] = value.toString()
                }
                for ((key, value) in booleanExtras) {
                    extras[key] = value.toString()
                }
                for ((key, value) in this.extras) {
                    extras[key] = value
                }
                if (content is CustomContent) {
                    val map: MutableMap<String, String>? = content.allStringValues
                    if (map != null) {
                        for ((key, value) in map) {
                            // A null key becomes the "" key and a null value becomes "". This
                            // applies to all three custom maps.
                            extras[key?.toString() ?: ""] = value?.toString() ?: ""
                        }
                    }
                    val custom: MutableMap<String, Number>? = content.allNumberValues
                    if (custom != null) {
                        for ((key, value) in custom) {
                            extras[key?.toString() ?: ""] = value?.toString() ?: ""
                        }
                    }
                    val boolean: MutableMap<String, Boolean>? = content.allBooleanValues
                    if (boolean != null) {
                        for ((key, value) in boolean) {
                            extras[key?.toString() ?: ""] = value?.toString() ?: ""
                        }
                    }
                }
                // Fills "path" only when no source gave a non-empty one. For example, a string
                // extra path="" is replaced by mMediaFilePath.
                if (TextUtils.isEmpty(extras["path"])) {
                    extras["path"] = mMediaFilePath
                }
            }
        }
        return extras
    }

    override fun getType(): Int {
        return mType
    }

    /**
     * Text content returns its text, or "" when it is missing. Event notifications become fixed
     * Chinese sentences for members added, removed or leaving, the group dissolved, or its info
     * updated. Every other case returns "".
     */
    override fun getText(): String {
        if (mMessage != null && mMessage.contentType == ContentType.text) {
            val textContent = mMessage.content as? TextContent
            return textContent?.text ?: ""
        } else if (mMessage != null && mMessage.contentType == ContentType.eventNotification) {
            val eventNotificationContent = mMessage.content as? EventNotificationContent
                    ?: return ""
            val list = eventNotificationContent.userDisplayNames
            if (eventNotificationContent.eventNotificationType == EventNotificationContent.EventNotificationType.group_member_added) {
                // Display names are joined with commas, so ["A","B"] gives "A,B" before the fixed
                // suffix.
                val join = list?.joinToString(",")
                return "$join 加入群聊~"
            } else if (eventNotificationContent.eventNotificationType == EventNotificationContent.EventNotificationType.group_member_removed) {
                val join = list?.joinToString(",")
                return "$join 被踢出群聊~"
            } else if (eventNotificationContent.eventNotificationType == EventNotificationContent.EventNotificationType.group_member_exit) {
                val join = list?.joinToString(",")
                return "$join 退出群聊~"
            } else if (eventNotificationContent.eventNotificationType == EventNotificationContent.EventNotificationType.group_dissolved) {
                return "群解散~"
            } else if (eventNotificationContent.eventNotificationType == EventNotificationContent.EventNotificationType.group_info_updated) {
                return "群信息被更新~"
            }
        }
        return ""
    }

    override fun getProgress(): String {
        return mProgress
    }

    override fun getMediaFilePath(): String {
        return mMediaFilePath
    }

    /**
     * Formats the message creation time with the pattern HH:mm:ss. Without a message, the value 0
     * is formatted.
     */
    override fun getTimeString(): String {
        return DateUtil.format(mMessage?.createTime ?: 0, "HH:mm:ss")
    }

    /**
     * A new JUser is made on every call. The wrapped sender is null when there is no message.
     */
    override fun getFromUser(): IUser {
        return JUser(mMessage?.fromUser)
    }

    /**
     * Fields are assigned before isSend is read, because isSend reads mMessage. The status is
     * mapped before the content switch, because the download decisions read mMsgStatus. SDK
     * created maps to SEND_GOING and send_cancelled maps to SEND_FAILED. A null status leaves
     * CREATED.
     */
    constructor(mMessage: Message?, mMediaFilePath: String? = "", mStatusCallback: OnMessageStatusListener? = null) : super() {
        this.mMessage = mMessage
        this.mMediaFilePath = mMediaFilePath ?: ""
        this.mStatusCallback = mStatusCallback
        // Only messages from the logged-in user get the send-complete callback. Received messages
        // change status only through the download callbacks.
        if (isSend) {
            mMessage?.setOnSendCompleteCallback(mCallback)
        }
        when (this.mMessage?.status) {
            JPushMessageStatus.send_going -> mMsgStatus = MessageStatus.SEND_GOING
            JPushMessageStatus.send_success -> mMsgStatus = MessageStatus.SEND_SUCCEED
            JPushMessageStatus.send_draft -> mMsgStatus = MessageStatus.SEND_DRAFT
            JPushMessageStatus.send_fail -> mMsgStatus = MessageStatus.SEND_FAILED
            JPushMessageStatus.created -> mMsgStatus = MessageStatus.SEND_GOING
            JPushMessageStatus.receive_fail -> mMsgStatus = MessageStatus.RECEIVE_FAILED
            JPushMessageStatus.receive_success -> mMsgStatus = MessageStatus.RECEIVE_SUCCEED
            JPushMessageStatus.receive_going -> mMsgStatus = MessageStatus.RECEIVE_GOING
            JPushMessageStatus.send_cancelled -> mMsgStatus = MessageStatus.SEND_FAILED
            else -> {}
        }
        // Media is downloaded for received messages, or for sent ones whose sending has finished
        when (mMessage?.contentType) {
            ContentType.file -> {
                val fileContent = mMessage.content as FileContent
                // Downloads unless this is a sent message still in progress. For example, a sent
                // file whose SDK status is send_going maps to SEND_GOING and is not downloaded
                // here. The same file with send_success maps to SEND_SUCCEED and is downloaded.
                if (!this.isSend || this.isSend && (this.mMsgStatus == MessageStatus.SEND_SUCCEED || this.mMsgStatus == MessageStatus.SEND_FAILED || this.mMsgStatus == MessageStatus.SEND_DRAFT)) {
                    fileContent.downloadFile(mMessage, this)
                }
                // A file whose string extra "type" is "location" is shown as a location message
                // and gets no fileName extra.
                if ("location" == fileContent.getStringExtra("type")) {
                    mType = if (isSend) MessageType.SEND_LOCATION.ordinal else MessageType.RECEIVE_LOCATION.ordinal
                } else {
                    mType = if (isSend) MessageType.SEND_FILE.ordinal else MessageType.RECEIVE_FILE.ordinal
                    val fileName = fileContent.fileName
                    // Stored in this object's extras, so callers read it through getExtras.
                    extras["fileName"] = fileName
                }
            }
            ContentType.image -> {
                val imageContent = mMessage.content as ImageContent
                if (!this.isSend || this.isSend && (this.mMsgStatus == MessageStatus.SEND_SUCCEED || this.mMsgStatus == MessageStatus.SEND_FAILED || this.mMsgStatus == MessageStatus.SEND_DRAFT)) {
                    // Fetches the original image, not a thumbnail, under the same
                    // sent-and-finished rule as files.
                    imageContent.downloadOriginImage(mMessage, this)
                }
                mType = if (isSend) MessageType.SEND_IMAGE.ordinal else MessageType.RECEIVE_IMAGE.ordinal
            }
            ContentType.location -> {
                val locationContent = mMessage.content as LocationContent
                mType = if (isSend) MessageType.SEND_LOCATION.ordinal else MessageType.RECEIVE_LOCATION.ordinal
                val address = locationContent.address
                // The address is exposed through getExtras under locationDetails.
                extras["locationDetails"] = address
            }
            ContentType.text -> mType = if (isSend) MessageType.SEND_TEXT.ordinal else MessageType.RECEIVE_TEXT.ordinal
            ContentType.video -> {
                val videoContent = mMessage.content as VideoContent
                mType = if (isSend) MessageType.SEND_VIDEO.ordinal else MessageType.RECEIVE_VIDEO.ordinal
                if (!this.isSend || this.isSend && (this.mMsgStatus == MessageStatus.SEND_SUCCEED || this.mMsgStatus == MessageStatus.SEND_FAILED || this.mMsgStatus == MessageStatus.SEND_DRAFT)) {
                    // Video starts two downloads, the thumbnail here and the video file below, and
                    // both report to this object.
                    videoContent.downloadThumbImage(mMessage, this)
                }
                // The empty branch with its else applies the same rule as the thumbnail check
                // above, written in inverted form. A sent video still in progress downloads
                // nothing.
                if (this.isSend && (!this.isSend || this.mMsgStatus != MessageStatus.SEND_SUCCEED && this.mMsgStatus != MessageStatus.SEND_FAILED && this.mMsgStatus != MessageStatus.SEND_DRAFT)) {
                } else {
                    videoContent.downloadVideoFile(mMessage, this)
                }
            }
            ContentType.voice -> {
                val voiceContent = mMessage.content as VoiceContent
                mType = if (isSend) MessageType.SEND_VOICE.ordinal else MessageType.RECEIVE_VOICE.ordinal
                if (this.isSend && (!this.isSend || this.mMsgStatus != MessageStatus.SEND_SUCCEED && this.mMsgStatus != MessageStatus.SEND_FAILED && this.mMsgStatus != MessageStatus.SEND_DRAFT)) {
                } else {
                    // Voice follows the same rule, so a received voice message is always fetched.
                    voiceContent.downloadVoiceFile(mMessage, this)
                }
            }
            ContentType.custom -> {
                val content = mMessage.content as CustomContent
                // A string value for "type" takes precedence over the string extra
                var type = content.stringExtras["type"]
                val value = content.getStringValue("type")
                if (!TextUtils.isEmpty(value)) {
                    type = value
                }
                // A null or unmatched type leaves mType at SEND_TEXT. "event" maps to EVENT
                // whether the message was sent or received.
                when (type) {
                    "id" -> mType = if (isSend) MessageType.SEND_ID_CARD.ordinal else MessageType.RECEIVE_ID_CARD.ordinal
                    "news" -> mType = if (isSend) MessageType.SEND_NEWS.ordinal else MessageType.RECEIVE_NEWS.ordinal
                    "event" -> mType = MessageType.EVENT.ordinal
                    "order" -> mType = if (isSend) MessageType.SEND_ORDER.ordinal else MessageType.RECEIVE_ORDER.ordinal
                    "goods" -> mType = if (isSend) MessageType.SEND_GOODS.ordinal else MessageType.RECEIVE_GOODS.ordinal
                }
            }
            // Any other content type, including a null type when there is no message, is treated
            // as a recall.
            ContentType.eventNotification -> mType = MessageType.NOTIFICATION.ordinal
            else -> mType = if (isSend) MessageType.SEND_RECALL.ordinal else MessageType.RECEIVE_RECALL.ordinal
        }
        // Uses the SDK message id when there is a message, otherwise the low 64 bits of a random
        // UUID. The random case differs between instances built from null.
        mId = mMessage?.id ?: UUID.randomUUID().leastSignificantBits
    }

    /**
     * Sets the status to SEND_GOING and registers mCallback again, so a later send completion
     * updates this object. It does this even for received messages, because isSend is not checked.
     */
    fun reset() {
        setMessageStatus(MessageStatus.SEND_GOING)
        mMessage?.setOnSendCompleteCallback(mCallback)
    }

    /**
     * Recomputed on every read from IMHelper's current user, so the result follows the login at
     * the time of each call. When both names are unknown, both are "" and the message counts as
     * sent.
     */
    val isSend: Boolean
        get() {
            val userName = IMHelper.getUserInfo()?.userName ?: ""
            val fromUserName = mMessage?.fromUser?.userName ?: ""
            return userName == fromUserName
        }

    /**
     * The same object is the callback for every download it starts, so for video the thumbnail and
     * the video file both land here and whichever finishes last sets mMediaFilePath. A sent
     * message keeps its send status here, since this only reports a download. The status
     * argument is ignored.
     */
    override fun onComplete(status: Int, file: File?) {
        mMsgStatus = if (isSend)
            mMsgStatus
        else MessageStatus.RECEIVE_SUCCEED
        mMediaFilePath = file?.absolutePath ?: ""
        mStatusCallback?.onStatusChange(mMsgStatus, this)
    }

    /**
     * The status argument is ignored. A received message becomes RECEIVE_FAILED, a sent one keeps
     * its send status, and the media path is left unchanged.
     */
    override fun onFailed(status: Int) {
        mMsgStatus = if (isSend)
            mMsgStatus
        else MessageStatus.RECEIVE_FAILED
        mStatusCallback?.onStatusChange(mMsgStatus, this)
    }

    /**
     * True for both the sent and received image ordinals.
     */
    fun isImage(): Boolean = this.mType == MessageType.SEND_IMAGE.ordinal || this.mType == MessageType.RECEIVE_IMAGE.ordinal

    val isText: Boolean
        get() = this.mType == MessageType.SEND_TEXT.ordinal || this.mType == MessageType.RECEIVE_TEXT.ordinal

    /**
     * Only EVENT-type messages can match. Like, enter and leave read only the custom string value
     * "event". Delete, reward and order also accept the string extra "event".
     */
    fun isLikeEvent(): Boolean {
        return if (this.mType == MessageType.EVENT.ordinal) {
            val customContent = mMessage?.content as? CustomContent
            customContent?.getStringValue("event") == "like"
        } else {
            false
        }
    }

    fun isEnterEvent(): Boolean {
        return if (this.mType == MessageType.EVENT.ordinal) {
            val customContent = mMessage?.content as? CustomContent
            customContent?.getStringValue("event") == "enter"
        } else {
            false
        }
    }

    fun isDeleteEvent(): Boolean {
        return if (this.mType == MessageType.EVENT.ordinal) {
            val customContent = mMessage?.content as? CustomContent
            // Both candidate sources are logged at error level on every call, even when they are
            // null.
            LogUtil.e("isDeleteEvent", "customContent   " + customContent?.getStringValue("event"))
            LogUtil.e("isDeleteEvent", "stringExtras     " + customContent?.stringExtras?.get("event"))
            customContent?.getStringValue("event") == "delete" || customContent?.stringExtras?.get("event") == "delete"
        } else {
            false
        }
    }

    fun isLeaveEvent(): Boolean {
        return if (this.mType == MessageType.EVENT.ordinal) {
            val customContent = mMessage?.content as? CustomContent
            customContent?.getStringValue("event") == "leave"
        } else {
            false
        }
    }

    fun isRewardEvent(): Boolean {
        return if (this.mType == MessageType.EVENT.ordinal) {
            val customContent = mMessage?.content as? CustomContent
            customContent?.getStringValue("event") == "reward" || customContent?.stringExtras?.get("event") == "reward"
        } else {
            false
        }
    }

    /**
     * Prefers the string extra "text" and falls back to the custom value "text". This is the
     * reverse of the constructor's "type" lookup, which prefers the value. Non-event messages give
     * "".
     */
    val adminText: String get() {
        return if (this.mType == MessageType.EVENT.ordinal) {
            val customContent = mMessage?.content as? CustomContent
            val text = customContent?.stringExtras?.get("text") ?: ""
            if (TextUtils.isEmpty(text)) {
                customContent?.getStringValue("text") ?: ""
            } else {
                text
            }
        } else {
            ""
        }
    }

    fun isOrderEvent(): Boolean {
        return if (this.mType == MessageType.EVENT.ordinal) {
            val customContent = mMessage?.content as? CustomContent
            customContent?.getStringValue("event") == "order" || customContent?.stringExtras?.get("event") == "order"
        } else {
            false
        }
    }

    /**
     * Sent messages get an extra recall label that received ones lack. The leading copy label
     * appears only for text messages whose SDK message supports forwarding. For example, a
     * received image gets two labels and a sent text can get four.
     */
    val longClickTitles: Array<String> get() {
        return if (this.isSend) {
            if (this.isText && mMessage != null && mMessage.isSupportForward) {
                arrayOf("复制", "转发", "撤回", "删除")
            } else {
                arrayOf("转发", "撤回", "删除")
            }
        } else {
            if (this.isText && mMessage != null && mMessage.isSupportForward) {
                arrayOf("复制", "转发", "删除")
            } else {
                arrayOf("转发", "删除")
            }
        }
    }

    companion object {
        /**
         * Runs the normal constructor first, so its callbacks and downloads still happen. It then
         * sets a sent or received recall type, whatever the content type was.
         */
        fun createReCallMessage(mMessage: Message?): JMessage {
            val message = JMessage(mMessage)
            message.mType = if (message.isSend) MessageType.SEND_RECALL.ordinal else MessageType.RECEIVE_RECALL.ordinal
            return message
        }
    }
}
