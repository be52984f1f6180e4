// Stands in for JMessage's models (cn.jpush.im.android.api.model). JMessageClient keeps the IM server in this
// process: each UserInfo is an account with its friends, invitations, note names, conversations and the events
// waiting for its next login; a message sent is copied into each receiver's conversation.
package cn.jpush.im.android.api.model

import android.graphics.BitmapFactory
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.JMessageClient.NOT_ALLOWED
import cn.jpush.im.android.api.JMessageClient.answer
import cn.jpush.im.android.api.JMessageClient.me
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback
import cn.jpush.im.android.api.content.CustomContent
import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType
import cn.jpush.im.android.api.content.FileContent
import cn.jpush.im.android.api.content.ImageContent
import cn.jpush.im.android.api.content.MessageContent
import cn.jpush.im.android.api.content.PromptContent
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.content.VoiceContent
import cn.jpush.im.android.api.enums.ConversationType
import cn.jpush.im.android.api.enums.MessageStatus
import cn.jpush.im.android.api.event.ContactNotifyEvent
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent
import cn.jpush.im.android.api.event.MessageRetractEvent
import cn.jpush.im.api.BasicCallback
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/** An account; its gender is read from what the app's server gave (1 male, 2 female). Nothing here sets an avatar or extras, so they stay empty. */
class UserInfo internal constructor(val userName: String, internal val password: String, private val sex: () -> Int = { 0 }) {
    enum class Gender { male, female }

    // Any value but 1 or 2 gives null here, while JMessage's Gender also has an unknown member for
    // such a user.
    val gender: Gender? get() = when (sex()) { 1 -> Gender.male; 2 -> Gender.female; else -> null }
    val avatar: String? get() = null
    val avatarFile: File? get() = null
    val extras: Map<String, String> get() = emptyMap()
    internal val friends = mutableSetOf<String>()
    internal val invitations = mutableSetOf<String>()
    internal val notes = mutableMapOf<String, String>()
    internal val conversations = CopyOnWriteArrayList<Conversation>()
    internal val pending = mutableListOf<Any>()

    /** The note name the logged-in user gave this user, else the user name. */
    val displayName: String get() = me?.notes?.get(userName) ?: userName

    val isFriend get() = me?.friends?.contains(userName) == true

    fun getExtra(key: String) = extras[key]

    fun updateNoteName(noteName: String?, callback: BasicCallback) = answer(callback, if (!isFriend) NOT_ALLOWED else {
        if (noteName.isNullOrEmpty()) me!!.notes.remove(userName) else me!!.notes[userName] = noteName
        null
    })

    fun removeFromFriendList(callback: BasicCallback) {
        val me = me
        answer(callback, if (me == null || !me.friends.remove(userName)) NOT_ALLOWED else {
            friends.remove(me.userName)
            JMessageClient.deliver(this, ContactNotifyEvent(ContactNotifyEvent.Type.contact_deleted, me.userName))
            null
        })
    }
}

class GroupInfo internal constructor(val groupID: Long, groupName: String, avatarFile: File, internal val owner: UserInfo) {
    var groupName = groupName
        private set
    var avatarFile = avatarFile
        private set
    var noDisturb = 0
        private set
    internal val members = CopyOnWriteArrayList(listOf(owner))
    internal val applicants = mutableSetOf<String>()

    val groupMembers: List<GroupMemberInfo> get() = members.map { GroupMemberInfo(it) }

    fun setNoDisturb(noDisturb: Int, callback: BasicCallback) = answer(callback, JMessageClient.memberCheck(this) ?: run {
        this.noDisturb = noDisturb
        null
    })

    fun updateName(name: String?, callback: BasicCallback) = answer(callback, JMessageClient.memberCheck(this) ?: run {
        groupName = name ?: ""
        JMessageClient.groupEvent(this, EventNotificationType.group_info_updated, emptyList())
        null
    })

    fun updateAvatar(file: File?, format: String?, callback: BasicCallback) =
        answer(callback, JMessageClient.memberCheck(this) ?: if (file?.isFile != true) NOT_ALLOWED else {
            avatarFile = file
            JMessageClient.groupEvent(this, EventNotificationType.group_info_updated, emptyList())
            null
        })

    fun getAvatarBitmap(callback: GetAvatarBitmapCallback) = JMessageClient.post {
        if (avatarFile.isFile) callback.gotResult(0, "Success", BitmapFactory.decodeFile(avatarFile.path))
        else callback.gotResult(871310, "file not found", null)
    }
}

class GroupMemberInfo internal constructor(val userInfo: UserInfo) {
    val displayName get() = userInfo.displayName
}

/** A chat room and the users in it; a message sent there reaches the others as a ChatRoomMessageEvent. */
class ChatRoomInfo internal constructor(val roomID: Long) {
    internal val members = mutableSetOf<UserInfo>()
}

/** The owner's conversation with a UserInfo, GroupInfo or ChatRoomInfo. */
class Conversation internal constructor(internal val owner: UserInfo, val targetInfo: Any) {
    internal val messages = CopyOnWriteArrayList<Message>()
    var unReadMsgCnt = 0
        internal set

    val type
        get() = when (targetInfo) {
            is UserInfo -> ConversationType.single
            is GroupInfo -> ConversationType.group
            else -> ConversationType.chatroom
        }

    val id
        get() = "$type:" + when (targetInfo) {
            is UserInfo -> targetInfo.userName
            is GroupInfo -> targetInfo.groupID
            else -> (targetInfo as ChatRoomInfo).roomID
        }

    val title
        get() = when (targetInfo) {
            is UserInfo -> targetInfo.displayName
            is GroupInfo -> targetInfo.groupName
            else -> id
        }

    val latestMessage get() = messages.lastOrNull()

    val avatarFile get() = (targetInfo as? GroupInfo)?.avatarFile ?: (targetInfo as? UserInfo)?.avatarFile

    fun createSendTextMessage(text: String) = create(TextContent(text))

    fun createSendCustomMessage(values: Map<String, String>?) = create(CustomContent(values.orEmpty()))

    fun createSendImageMessage(file: File) = create(ImageContent(JMessageClient.media(file)))

    fun createSendVoiceMessage(file: File, duration: Int) = create(VoiceContent(JMessageClient.media(file), duration))

    fun createSendFileMessage(file: File, fileName: String?) = create(FileContent(JMessageClient.media(file), fileName ?: file.name))

    internal fun create(content: MessageContent) = Message(this, owner, content).also { messages.add(it) }

    /** Up to limit messages, oldest first, ending offset messages before the newest. */
    fun getMessagesFromNewest(offset: Int, limit: Int): MutableList<Message> {
        val all = messages.toList()
        val end = (all.size - offset).coerceAtLeast(0)
        return all.subList((end - limit).coerceAtLeast(0), end).toMutableList()
    }

    fun deleteMessage(id: Long) = messages.removeIf { it.id == id }

    /** Clears the unread count and sends the read receipts asked for. */
    fun resetUnreadCount() {
        unReadMsgCnt = 0
        // Sending read receipts from here is this stub's own behaviour; in JMessage,
        // resetUnreadCount only clears the count, and a receipt goes out through the message's
        // setHaveRead.
        for (m in messages) {
            val origin = m.origin ?: continue
            if (!m.needReceipt) continue
            m.needReceipt = false
            JMessageClient.deliver(origin.fromUser, MessageReceiptStatusChangeEvent(origin.conversation, listOf(origin)))
        }
    }

    /** Only a message the logged-in user sent here can be retracted; every copy becomes a prompt. */
    fun retractMessage(message: Message?, callback: BasicCallback) {
        val me = me
        answer(callback, if (message == null || message.conversation !== this || message.fromUser !== me || message.status != MessageStatus.send_success) NOT_ALLOWED else {
            message.content = PromptContent("你撤回了一条消息")
            for (copy in JMessageClient.copiesOf(message)) {
                copy.content = PromptContent("${me.userName}撤回了一条消息")
                JMessageClient.deliver(copy.conversation.owner, MessageRetractEvent(copy.conversation, copy))
            }
            null
        })
    }

    companion object {
        fun createSingleConversation(userName: String?) = JMessageClient.users[userName]?.let { JMessageClient.conversation(it) }

        fun createGroupConversation(groupId: Long) = JMessageClient.groups[groupId]?.let { JMessageClient.conversation(it) }

        fun createChatRoomConversation(roomId: Long) = JMessageClient.conversation(JMessageClient.room(roomId))
    }
}

/** A message in one conversation; a received one is a copy whose origin is the sender's. */
class Message internal constructor(
    internal val conversation: Conversation,
    val fromUser: UserInfo,
    content: MessageContent,
    val createTime: Long = System.currentTimeMillis()
) {
    /**
     * The id here is a Long drawn from one counter shared by every message in the process, while
     * JMessage's Message.getId gives an int.
     */
    val id = ids.incrementAndGet()
    var content = content
        internal set
    var status = MessageStatus.created
        internal set
    internal var sendCallback: BasicCallback? = null
    internal var origin: Message? = null
    internal var needReceipt = false

    val contentType get() = content.contentType
    val targetInfo get() = conversation.targetInfo
    val targetType get() = conversation.type
    val isSupportForward get() = status == MessageStatus.send_success || status == MessageStatus.receive_success

    fun setOnSendCompleteCallback(callback: BasicCallback?) {
        sendCallback = callback
    }

    private companion object {
        val ids = AtomicLong()
    }
}
