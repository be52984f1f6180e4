// Stands in for the JMessage IM SDK's entry points (cn.jpush.im.android.api): JMessageClient, ContactManager
// and ChatRoomManager. The IM server can't be had, so its state is kept here, in the process: accounts (registered by the
// app's server, or made on their first login), friends, groups, chat rooms with their members, conversations and messages. Results reach the callbacks, and
// events the receivers registered with registerEventReceiver, on the main thread; an event for a user who is not
// logged in waits for that user's next login (messages then come as OfflineMessageEvents).
package cn.jpush.im.android.api

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import cn.jmessage.a.b.c
import cn.jpush.im.android.api.callback.CreateGroupCallback
import cn.jpush.im.android.api.callback.GetGroupIDListCallback
import cn.jpush.im.android.api.callback.GetGroupInfoCallback
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.callback.GetUserInfoListCallback
import cn.jpush.im.android.api.callback.RequestCallback
import cn.jpush.im.android.api.content.EventNotificationContent
import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType
import cn.jpush.im.android.api.content.VideoContent
import cn.jpush.im.android.api.enums.MessageStatus
import cn.jpush.im.android.api.event.ChatRoomMessageEvent
import cn.jpush.im.android.api.event.ContactNotifyEvent
import cn.jpush.im.android.api.event.ConversationRefreshEvent
import cn.jpush.im.android.api.event.GroupApprovalEvent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.OfflineMessageEvent
import cn.jpush.im.android.api.model.ChatRoomInfo
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.android.api.options.MessageSendingOptions
import cn.jpush.im.api.BasicCallback
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentHashMap

object JMessageClient {
    internal val NO_LOGIN = 871300 to "not logged in"
    internal val NO_USER = 898002 to "user not exist"
    internal val NO_GROUP = 898003 to "group not exist"
    internal val NOT_MEMBER = 899003 to "not a member of the group"
    internal val NOT_ALLOWED = 898030 to "not allowed"
    internal val IN_ROOM = 851003 to "already in the chat room"
    internal val NOT_IN_ROOM = 852004 to "not in the chat room"

    internal val users = ConcurrentHashMap<String, UserInfo>()
    internal val groups = ConcurrentHashMap<Long, GroupInfo>()
    private val rooms = ConcurrentHashMap<Long, ChatRoomInfo>()
    /** The user the last logout signed out, until the next login. */
    private var signedOut: UserInfo? = null
    private var lastGroupId = 10000L
    private val main by lazy { Handler(Looper.getMainLooper()) }

    @Volatile
    internal var me: UserInfo? = null
        private set

    fun setDebugMode(debug: Boolean) {}

    fun init(context: Context, msgRoaming: Boolean) {}

    fun registerEventReceiver(receiver: Any) = c.a().a(receiver, 0)

    fun unRegisterEventReceiver(receiver: Any) = c.a().b(receiver)

    /** The app's server makes each account it has, with its password and its user's sex (read when asked); one made before stays. */
    fun register(userName: String, password: String, sex: () -> Int) { users.putIfAbsent(userName, UserInfo(userName, password, sex)) }

    /** The first login of a name makes its account with this password; later ones must give the same. */
    fun login(userName: String, password: String, callback: BasicCallback) {
        val user = users.getOrPut(userName) { UserInfo(userName, password) }
        if (user.password != password) return answer(callback, 801004 to "invalid password")
        // One process stands for every phone: a logout followed by another user's login was that user's phone signing in,
        // and takes nobody out of a room; followed by the same user's login, it was that user's sign-out, which left their rooms.
        if (user === signedOut) rooms.values.forEach { it.members.remove(user) }
        signedOut = null
        me = user
        answer(callback, null)
        val pending = user.pending.toList()
        user.pending.clear()
        pending.filterIsInstance<Message>().groupBy { it.conversation }.forEach { (c, list) -> event(OfflineMessageEvent(c, list)) }
        pending.filter { it !is Message }.forEach { event(it) }
        event(ConversationRefreshEvent(ConversationRefreshEvent.Reason.MSG_ROAMING_COMPLETE))
    }

    fun logout() {
        signedOut = me ?: signedOut
        me = null
    }

    fun getMyInfo() = me

    fun getUserInfo(userName: String?, callback: GetUserInfoCallback) {
        val user = users[userName ?: ""]
        post { if (user == null) callback.gotResult(NO_USER.first, NO_USER.second, null) else callback.gotResult(0, "Success", user) }
    }

    fun getSingleConversation(userName: String?) = find { (it as? UserInfo)?.userName == userName }

    fun getGroupConversation(groupId: Long) = find { (it as? GroupInfo)?.groupID == groupId }

    fun getChatRoomConversation(roomId: Long) = find { (it as? ChatRoomInfo)?.roomID == roomId }

    /** Newest first. */
    fun getConversationList(): List<Conversation>? = me?.conversations?.sortedByDescending { it.latestMessage?.createTime ?: 0 }

    fun getAllUnReadMsgCount() = me?.conversations?.sumOf { it.unReadMsgCnt } ?: 0

    fun deleteSingleConversation(userName: String?) = me?.conversations?.removeIf { (it.targetInfo as? UserInfo)?.userName == userName } == true

    fun deleteGroupConversation(groupId: Long) = me?.conversations?.removeIf { (it.targetInfo as? GroupInfo)?.groupID == groupId } == true

    /** These only tell the SDK which chat is on screen, to keep its notifications quiet; the stand-in shows none. */
    fun enterSingleConversation(userName: String?) {}

    fun exitConversation() {}

    fun createSingleVideoMessage(userName: String?, appKey: String?, thumb: Bitmap?, thumbFormat: String?, file: File, fileName: String?, duration: Int) =
        Conversation.createSingleConversation(userName)?.create(VideoContent(media(file), duration))

    fun createGroupVideoMessage(groupId: Long, thumb: Bitmap?, thumbFormat: String?, file: File, fileName: String?, duration: Int) =
        Conversation.createGroupConversation(groupId)?.create(VideoContent(media(file), duration))

    fun sendMessage(message: Message?) = sendMessage(message, null)

    /**
     * Copies a message the logged-in user made (new, or failed before) into each receiver's conversation, unread
     * there, and then reports to its send callback. Any other message (sent, or received) is left alone.
     */
    fun sendMessage(message: Message?, options: MessageSendingOptions?) {
        message ?: return
        if (message.status != MessageStatus.created && message.status != MessageStatus.send_fail) return
        message.status = MessageStatus.send_going
        message.needReceipt = options?.needReadReceipt == true
        val error = dispatch(message)
        post {
            message.status = if (error == null) MessageStatus.send_success else MessageStatus.send_fail
            message.sendCallback?.gotResult(error?.first ?: 0, error?.second ?: "Success")
        }
    }

    private fun dispatch(message: Message): Pair<Int, String>? {
        val me = me
        if (me == null || message.fromUser !== me) return NO_LOGIN
        val receivers = when (val target = message.targetInfo) {
            is UserInfo -> listOf(target)
            is GroupInfo -> memberCheck(target)?.let { return it } ?: target.members
            else -> (target as ChatRoomInfo).members.toList().takeIf { me in it } ?: return NOT_IN_ROOM
        }
        for (user in receivers) {
            if (user === me) continue
            val conversation = conversation(if (message.targetInfo is UserInfo) me else message.targetInfo, user)!!
            val copy = Message(conversation, me, message.content, message.createTime)
            copy.status = MessageStatus.receive_success
            copy.origin = message
            copy.needReceipt = message.needReceipt
            conversation.messages.add(copy)
            conversation.unReadMsgCnt++
            deliver(user, if (copy.targetInfo is ChatRoomInfo) ChatRoomMessageEvent(listOf(copy)) else copy)
        }
        return null
    }

    /** Sends a new message with the same content to the conversation. */
    fun forwardMessage(message: Message?, conversation: Conversation?, options: MessageSendingOptions?, callback: RequestCallback<Message>) {
        if (message == null || conversation == null) return post { callback.gotResult(NOT_ALLOWED.first, NOT_ALLOWED.second, null) }
        val copy = conversation.create(message.content)
        copy.setOnSendCompleteCallback(object : BasicCallback() {
            override fun gotResult(code: Int, desc: String?) = callback.gotResult(code, desc, copy)
        })
        sendMessage(copy, options)
    }

    /** A public group owned by the logged-in user, its only member. */
    fun createPublicGroup(name: String?, desc: String?, avatar: File, format: String?, callback: CreateGroupCallback) {
        val me = me ?: return post { callback.gotResult(NO_LOGIN.first, NO_LOGIN.second, 0) }
        val group = GroupInfo(++lastGroupId, name ?: "", avatar, me)
        groups[group.groupID] = group
        post { callback.gotResult(0, "Success", group.groupID) }
    }

    fun addGroupMembers(groupId: Long, userNames: List<String>, callback: BasicCallback) {
        val group = groups[groupId]
        val added = userNames.mapNotNull { users[it] }.distinct()
        answer(callback, memberCheck(group) ?: if (added.size < userNames.toSet().size) NO_USER else {
            val new = added.filter { it !in group!!.members }
            group!!.members.addAll(new)
            groupEvent(group, EventNotificationType.group_member_added, new.map { it.displayName })
            null
        })
    }

    fun exitGroup(groupId: Long, callback: BasicCallback) {
        val group = groups[groupId]
        answer(callback, memberCheck(group) ?: run {
            group!!.members.remove(me)
            groupEvent(group, EventNotificationType.group_member_exit, listOf(me!!.displayName))
            null
        })
    }

    /** Asks the group's owner, who answers through the GroupApprovalEvent. */
    fun applyJoinGroup(groupId: Long, reason: String?, callback: BasicCallback) {
        val me = me
        val group = groups[groupId]
        answer(callback, when {
            me == null -> NO_LOGIN
            group == null -> NO_GROUP
            me in group.members -> NOT_ALLOWED
            else -> {
                group.applicants.add(me.userName)
                deliver(group.owner, GroupApprovalEvent(GroupApprovalEvent.Type.apply_join_group, groupId, me.userName, reason ?: ""))
                null
            }
        })
    }

    fun getGroupInfo(groupId: Long, callback: GetGroupInfoCallback) {
        val group = groups[groupId]
        post { if (group == null) callback.gotResult(NO_GROUP.first, NO_GROUP.second, null) else callback.gotResult(0, "Success", group) }
    }

    fun getGroupIDList(callback: GetGroupIDListCallback) {
        val me = me
        val ids = me?.let { groups.values.filter { me in it.members }.map { it.groupID }.sorted().toMutableList() }
        post { if (ids == null) callback.gotResult(NO_LOGIN.first, NO_LOGIN.second, null) else callback.gotResult(0, "Success", ids) }
    }

    internal fun approve(groupId: Long, userName: String?, accept: Boolean, callback: BasicCallback) {
        val group = groups[groupId]
        val user = users[userName ?: ""]
        answer(callback, memberCheck(group) ?: if (user == null || !group!!.applicants.remove(user.userName)) NOT_ALLOWED else {
            if (accept) {
                group.members.add(user)
                groupEvent(group, EventNotificationType.group_member_added, listOf(user.displayName))
            }
            null
        })
    }

    internal fun memberCheck(group: GroupInfo?) = when {
        me == null -> NO_LOGIN
        group == null -> NO_GROUP
        me !in group.members -> NOT_MEMBER
        else -> null
    }

    /** Puts a group event message in each member's conversation of the group. */
    internal fun groupEvent(group: GroupInfo, type: EventNotificationType, names: List<String>) {
        val content = EventNotificationContent(type, names)
        for (user in group.members) {
            val conversation = conversation(group, user)!!
            val message = Message(conversation, me!!, content)
            message.status = MessageStatus.receive_success
            conversation.messages.add(message)
            deliver(user, message)
        }
    }

    private fun find(match: (Any) -> Boolean) = me?.conversations?.find { match(it.targetInfo) }

    /** The owner's conversation with the target, made when missing. */
    internal fun conversation(target: Any, owner: UserInfo? = me) =
        owner?.let { o -> o.conversations.find { it.targetInfo === target } ?: Conversation(o, target).also { o.conversations.add(it) } }

    internal fun room(roomId: Long) = rooms.getOrPut(roomId) { ChatRoomInfo(roomId) }

    internal fun copiesOf(message: Message) =
        users.values.flatMap { it.conversations }.flatMap { it.messages }.filter { it.origin === message }

    internal fun media(file: File) = if (file.isFile) file else throw FileNotFoundException(file.path)

    /** Hands the event (a Message becomes a MessageEvent) to the user now if logged in, else at the next login. */
    internal fun deliver(user: UserInfo, event: Any) {
        if (user === me) event(if (event is Message) MessageEvent(event) else event) else user.pending.add(event)
    }

    private fun event(event: Any) = post { c.a().c(event) }

    internal fun post(action: () -> Unit) {
        main.post(action)
    }

    internal fun answer(callback: BasicCallback?, error: Pair<Int, String>?) =
        post { callback?.gotResult(error?.first ?: 0, error?.second ?: "Success") }
}

object ContactManager {
    fun sendInvitationRequest(userName: String?, appKey: String?, reason: String?, callback: BasicCallback) {
        val me = JMessageClient.me
        val user = JMessageClient.users[userName ?: ""]
        JMessageClient.answer(callback, when {
            me == null -> JMessageClient.NO_LOGIN
            user == null -> JMessageClient.NO_USER
            user === me || user.isFriend -> JMessageClient.NOT_ALLOWED
            else -> {
                user.invitations.add(me.userName)
                JMessageClient.deliver(user, ContactNotifyEvent(ContactNotifyEvent.Type.invite_received, me.userName, reason ?: ""))
                null
            }
        })
    }

    fun acceptInvitation(userName: String?, appKey: String?, callback: BasicCallback) = answer(userName, null, callback)

    fun declineInvitation(userName: String?, appKey: String?, reason: String?, callback: BasicCallback) = answer(userName, reason ?: "", callback)

    /** Answers userName's invitation: accepted when declineReason is null. */
    private fun answer(userName: String?, declineReason: String?, callback: BasicCallback) {
        val me = JMessageClient.me
        val user = JMessageClient.users[userName ?: ""]
        JMessageClient.answer(callback, when {
            me == null -> JMessageClient.NO_LOGIN
            user == null -> JMessageClient.NO_USER
            !me.invitations.remove(user.userName) -> JMessageClient.NOT_ALLOWED
            else -> {
                if (declineReason == null) {
                    me.friends.add(user.userName)
                    user.friends.add(me.userName)
                }
                val type = if (declineReason == null) ContactNotifyEvent.Type.invite_accepted else ContactNotifyEvent.Type.invite_declined
                JMessageClient.deliver(user, ContactNotifyEvent(type, me.userName, declineReason ?: ""))
                null
            }
        })
    }

    fun getFriendList(callback: GetUserInfoListCallback) {
        val friends = JMessageClient.me?.friends?.mapNotNull { JMessageClient.users[it] }
        JMessageClient.post {
            if (friends == null) callback.gotResult(JMessageClient.NO_LOGIN.first, JMessageClient.NO_LOGIN.second, null)
            else callback.gotResult(0, "Success", friends)
        }
    }
}

object ChatRoomManager {
    /** Any room ID can be entered; the callback gets the room's conversation. The user stays a member until leaving it or signing out. */
    fun enterChatRoom(roomId: Long, callback: RequestCallback<Conversation>) {
        val conversation = Conversation.createChatRoomConversation(roomId)
        val error = when {
            conversation == null -> JMessageClient.NO_LOGIN
            !JMessageClient.room(roomId).members.add(conversation.owner) -> JMessageClient.IN_ROOM
            else -> null
        }
        JMessageClient.post { callback.gotResult(error?.first ?: 0, error?.second ?: "Success", if (error == null) conversation else null) }
    }

    fun leaveChatRoom(roomId: Long, callback: BasicCallback) =
        JMessageClient.answer(callback, if (JMessageClient.me?.let { JMessageClient.room(roomId).members.remove(it) } == true) null else JMessageClient.NOT_IN_ROOM)
}
