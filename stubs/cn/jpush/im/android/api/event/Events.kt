// Stands in for JMessage's events (cn.jpush.im.android.api.event), which JMessageClient posts to the
// receivers registered with registerEventReceiver.
package cn.jpush.im.android.api.event

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.api.BasicCallback

open class BaseNotificationEvent(val fromUsername: String = "", val reason: String = "")

/** A friend invitation sent, accepted or declined, or a friendship ended, by fromUsername. */
class ContactNotifyEvent(val type: Type = Type.invite_received, fromUsername: String = "", reason: String = "") :
    BaseNotificationEvent(fromUsername, reason) {
    enum class Type { invite_received, invite_accepted, invite_declined, contact_deleted }
}

/** fromUsername asks to join group gid; its owner answers (it also works when rebuilt from JSON). */
class GroupApprovalEvent(val type: Type = Type.apply_join_group, val gid: Long = 0, fromUsername: String = "", reason: String = "") :
    BaseNotificationEvent(fromUsername, reason) {
    enum class Type { apply_join_group }

    fun acceptGroupApproval(username: String?, appKey: String?, callback: BasicCallback) =
        JMessageClient.approve(gid, username, true, callback)

    fun refuseGroupApproval(username: String?, appKey: String?, reason: String?, callback: BasicCallback) =
        JMessageClient.approve(gid, username, false, callback)
}

class GroupApprovedNotificationEvent

class ConversationRefreshEvent(val reason: Reason) {
    enum class Reason { MSG_ROAMING_COMPLETE }
}

class LoginStateChangeEvent(val reason: Reason) {
    enum class Reason { user_logout, user_password_change, user_deleted }
}

class MyInfoUpdatedEvent(val myInfo: UserInfo)

class NotificationClickEvent(val message: Message)

class MessageEvent(val message: Message)

class OfflineMessageEvent(val conversation: Conversation, val offlineMessageList: List<Message>)

class MessageRetractEvent(val conversation: Conversation, val retractedMessage: Message)

/** The sender's messages whose receivers have now read them. */
class MessageReceiptStatusChangeEvent(val conversation: Conversation, val messageReceiptMetas: List<Message>)

class ChatRoomMessageEvent(val messages: List<Message>?)

class ChatRoomNotificationEvent
