/*
 * Backs a chat screen's message list with one IM conversation, either a single user or a group,
 * which registerListener binds. registerListener must run before any create or send method,
 * because those build their messages from the bound conversation. Outgoing messages are built by
 * the create methods, wrapped in JMessage with this adapter as status listener, and passed to
 * addToStart. addToStart sets the time header, queues the message, and posts the insert and send
 * to the main thread. Incoming IM events take the same path with sending turned off. Image
 * messages are also kept in a separate list.
 */
package com.zennoren.apk.xcnet.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper

import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.enums.ConversationType
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent
import cn.jpush.im.android.api.event.MessageRetractEvent
import cn.jpush.im.android.api.event.OfflineMessageEvent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.android.api.options.MessageSendingOptions

import com.zennoren.apk.xcnet.bean.OrderOptions
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.bean.face.INews
import com.zennoren.apk.xcnet.im.DefaultCallback
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JMessage
import com.zennoren.apk.xcnet.im.OnMessageEventListener
import com.zennoren.apk.xcnet.im.OnMessageStatusListener
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zendarel.filepicker.util.FileSizeUtil
import com.zendarel.kotlin.warp.long
import com.zendarel.location.bean.LocationBean
import com.zendarel.message.commons.GlideImageLoader
import com.zendarel.message.commons.models.IMessage
import com.zendarel.message.messages.MsgListAdapter
import com.zendarel.message.utils.DateUtil

import java.io.File
import java.util.Collections

/**
 * Listens both for IM events, routed in by IMHelper, and for per-message status changes.
 */
class ChatSignAdapter(context: Context, id: String? = "") : MsgListAdapter<JMessage>(id, MsgListAdapter.HoldersConfig(), GlideImageLoader(context)), OnMessageEventListener, OnMessageStatusListener {

    /**
     * Stays null until registerListener runs; while null, the create methods pass a null SDK
     * message into JMessage.
     */
    private var mConversation: Conversation? = null
    /**
     * Holds image messages collected on send, receive and history load; retract and delete remove
     * them, and pathMessageList exposes them.
     */
    private val mPathMessageList by lazy {
        ArrayList<JMessage>()
    }
    /**
     * Holds messages queued by addToStart whose posted insert has not run yet, so several adds in
     * a row compare their times against each other.
     */
    private val mPendingMessages = ArrayList<JMessage>()
    /**
     * Main-looper handler; list insertion and sending are posted to it.
     */
    private val mH = Handler(Looper.getMainLooper())

    /**
     * For a group target the name passed to enterSingleConversation falls back to an empty string.
     */
    fun registerListener(mConversation: Conversation?) {
        this.mConversation = mConversation
        IMHelper.registerMessageListener(this)
        JMessageClient.enterSingleConversation((mConversation?.targetInfo as? UserInfo)?.userName ?: "")
    }

    /**
     * Pairs with registerListener; without it this adapter keeps receiving events after the screen
     * goes away.
     */
    fun unregisterListener() {
        IMHelper.unregisterMessageListener(this)
        JMessageClient.exitConversation()
    }

    /**
     * The public entry always sends; only incoming events use the non-sending variant.
     */
    override fun addToStart(message: JMessage?, scrollToBottom: Boolean) {
        addToStart(message, scrollToBottom, true)
    }

    /**
     * With send false the message is only displayed, as for received or offline messages.
     */
    private fun addToStart(message: JMessage?, scrollToBottom: Boolean, send: Boolean) {
        if (message?.mMessage == null) {
            return
        }
        val msg = message.mMessage
        // The reference is the newest time-showing message: queued ones are checked first, then
        // the head of the current list.
        val lastMessage = mPendingMessages.lastOrNull { it.showTime() } ?: messageList?.firstOrNull { it.showTime() }
        val duration = message.time - (lastMessage?.time ?: 0)
        // A header appears when the gap exceeds 400,000 ms. If the last header is at 1,000,000, a
        // message at 1,300,000 gets none and one at 1,500,000 gets one. With no reference message,
        // the gap is measured from 0.
        message.setShowTime(Math.abs(duration) > 400 * 1000)

        // Every send asks for read receipts.
        val options = MessageSendingOptions()
        options.setNeedReadReceipt(true)

        // A message already in the list is a resend: it is reset and sent again without adding a
        // second row.
        val any = messageList.any { it == message }
        if (any) {
            message.reset()
            mH.post {
                JMessageClient.sendMessage(msg, options)
            }
        } else {
            if (message.isImage()) {
                mPathMessageList.add(message)
            }
            mPendingMessages.add(message)
            // The insert happens before sendMessage, so status callbacks can find the row, and the
            // message leaves the pending queue once it is in the list.
            mH.post {
                super.addToStart(message, scrollToBottom)
                mPendingMessages.remove(message)
                if (send) {
                    JMessageClient.sendMessage(msg, options)
                }
            }
        }
        // Runs for every add, including resends and incoming messages.
        IMHelper.onConversationRefresh()
    }

    /**
     * Wraps a history page, marks time headers over the input order, then reverses it before
     * appending to the end of the list.
     */
    fun addToEndChronologicallys(messages: List<Message>?) {
        val map = messages?.map {
            JMessage(it, null, this)
        } ?: ArrayList()
        DateUtil.updateShowTime(map, 400)
        Collections.reverse(map)
        map.forEach {
            if (it.isImage()) {
                mPathMessageList.add(it)
            }
        }
        super.addToEndChronologically(map)
    }

    /**
     * 获取图片消息列表
     */
    val pathMessageList: List<JMessage> get() {
        return mPathMessageList
    }

    /**
     * 撤回消息
     */
    fun retractMessage(msg: Message?) {
        // A null message falls back to id 0.
        val id = msg?.id ?: 0
        val find = messageList?.filter { it.mMessage?.id == id }
        if (find != null && find.isNotEmpty()) {
            val oldMessage = find[0]
            mPathMessageList.remove(oldMessage)
            // Replaces the existing row in place with a recall placeholder keyed by the old msgId.
            updateOrAddMessage(oldMessage.msgId, JMessage.createReCallMessage(msg), true)
        }
    }

    /**
     * Only asks the server to retract. The row changes only through the Message overload, which
     * onMessageEvent calls on a MessageRetractEvent.
     */
    fun retractMessage(msg: JMessage?) {
        mConversation?.retractMessage(msg?.mMessage, DefaultCallback("消息撤回失败"))
    }
    /**
     * 删除单条消息数据
     */
    fun deleteMessage(msg: JMessage?) {
        // Removes the row, the image entry, and the stored message by id, in that order.
        delete(msg)
        mPathMessageList.remove(msg)
        mConversation?.deleteMessage(msg?.mMessage?.id ?: 0)
    }

    /**
     * Dispatches on the bound target type. New and offline messages for another user or group are
     * dropped. Accepted ones reset the unread count and are shown without resending. Retract
     * events are checked only by conversation type, not by target.
     */
    override fun onMessageEvent(event: Any?) {
        if (mConversation?.targetInfo is UserInfo) {
            val info = mConversation?.targetInfo as? UserInfo
            if (event is MessageEvent && event.message.targetType == ConversationType.single) {
                if (info?.userName != (event.message.targetInfo as? UserInfo)?.userName) {
                    return
                }
                mConversation?.resetUnreadCount()
                addToStart(JMessage(event.message, null, this@ChatSignAdapter), true, false)
            } else if (event is OfflineMessageEvent && event.conversation.type == ConversationType.single) {
                if (info?.userName != (event.conversation.targetInfo as? UserInfo)?.userName) {
                    return
                }
                mConversation?.resetUnreadCount()
                event.offlineMessageList?.forEach {
                    addToStart(JMessage(it, null, this@ChatSignAdapter), true, false)
                }
            } else if (event is MessageRetractEvent && event.conversation.type == ConversationType.single) {
                retractMessage(event.retractedMessage)
            } else if (event is MessageReceiptStatusChangeEvent) {
                // 如果是多端登陆情况下，可以通过这个返回刷新已读未读
                for (meta in event.messageReceiptMetas) {
                }
            }
        } else if (mConversation?.targetInfo is GroupInfo) {
            val info = mConversation?.targetInfo as? GroupInfo
            if (event is MessageEvent && event.message.targetType == ConversationType.group) {
                if (info?.groupID != (event.message.targetInfo as? GroupInfo)?.groupID) {
                    return
                }
                mConversation?.resetUnreadCount()
                addToStart(JMessage(event.message, null, this@ChatSignAdapter), true, false)
            } else if (event is OfflineMessageEvent && event.conversation.type == ConversationType.group) {
                if (info?.groupID != (event.conversation.targetInfo as? GroupInfo)?.groupID) {
                    return
                }
                mConversation?.resetUnreadCount()
                event.offlineMessageList?.forEach {
                    addToStart(JMessage(it, null, this@ChatSignAdapter), true, false)
                }
            } else if (event is MessageRetractEvent && event.conversation.type == ConversationType.group) {
                // 处理消息撤回事件
                retractMessage(event.retractedMessage)
            } else if (event is MessageReceiptStatusChangeEvent) {
                // 如果是多端登陆情况下，可以通过这个返回刷新已读未读
                for (meta in event.messageReceiptMetas) {
                }
            }
        }
    }

    override fun onStatusChange(status: IMessage.MessageStatus, msg: JMessage) {
        // Redraws the row of the message whose status changed.
        notifyItemChanged(messageList.indexOf(msg))
    }
    /**
     * 创建图片消息
     */
    fun createImageMessage(file: File): JMessage? {
        // A failure while creating the message is printed and yields null, which addToStart
        // ignores.
        return try {
            JMessage(mConversation?.createSendImageMessage(file), file.absolutePath, this)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 创建自定义消息类型
     */
    fun createCustomMessage(type: String, map: Map<String, String>? = null): JMessage? {
        // A caller's map that casts to MutableMap is written in place, and any "type" key it holds
        // is overwritten. A null map becomes a new map holding only "type".
        val mutableMap = map as? MutableMap<String, String> ?: HashMap()
        mutableMap["type"] = type
        return try {
            JMessage(mConversation?.createSendCustomMessage(mutableMap), null, this)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 创建视频消息
     */
    fun createVideoMessage(to: String?, file: File, duration: Int): JMessage? {
        try {
            // A single chat treats `to` as a user name. A group chat converts `to` with long()
            // into a group id. A null `to` in a group returns null.
            if (mConversation?.type == ConversationType.single) {
                return JMessage(JMessageClient.createSingleVideoMessage(to, null, null, null, file, null, duration), file.absolutePath, this)
            } else if (to != null) {
                return JMessage(JMessageClient.createGroupVideoMessage(to.long(), null, null, file, null, duration), file.absolutePath, this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 创建语音消息
     */
    fun createVoiceMessage(file: File, duration: Int): JMessage? {
        try {
            return JMessage(mConversation?.createSendVoiceMessage(file, duration), file.absolutePath, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * 创建文件消息
     */
    fun createFileMessage(file: File): JMessage? {
        try {
            // fileSize is stored as text from FileSizeUtil, next to the file name.
            val fileMessage = mConversation?.createSendFileMessage(file, file.name)
            fileMessage?.content?.setStringExtra("fileSize", FileSizeUtil.getAutoFileOrFilesSize(file))
            fileMessage?.content?.setStringExtra("fileName", file.name)
            return JMessage(fileMessage, file.absolutePath, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 创建文件消息
     */
    fun createFileLocationMessage(file: File, bean: LocationBean): JMessage? {
        try {
            // Sends a location as a file message whose extras carry type "location", the place
            // details, and the scale and coordinates as number extras.
            val fileMessage = mConversation?.createSendFileMessage(file, file.name)
            fileMessage?.content?.setStringExtra("fileSize", FileSizeUtil.getAutoFileOrFilesSize(file))
            fileMessage?.content?.setStringExtra("fileName", file.name)
            fileMessage?.content?.setStringExtra("locationTitle", bean.name)
            fileMessage?.content?.setStringExtra("locationDetails", bean.address)
            fileMessage?.content?.setStringExtra("type", "location")
            fileMessage?.content?.setStringExtra("city", bean.city)
            fileMessage?.content?.setNumberExtra("scale", bean.scale)
            fileMessage?.content?.setNumberExtra("latitude", bean.lat)
            fileMessage?.content?.setNumberExtra("longitude", bean.lng)
            return JMessage(fileMessage, file.absolutePath, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 发送一条图片消息
     */
    fun sendImageMessage(file: File) {
        // A null from createImageMessage is dropped by addToStart.
        addToStart(createImageMessage(file), true)
    }



    /***发送一条文本消息*/
    fun sendTextMessage(input: CharSequence){
           // Unlike the other senders, there is no try/catch here, so a failure from
           // createSendTextMessage propagates to the caller.
           val sendTextMessage = mConversation?.createSendTextMessage(input.toString())
        addToStart(JMessage(sendTextMessage, null, this), true)
    }

    /**
     * 发送一条咨询类型消息
     */
    fun sendNewsMessage(news: INews?) {
        // A null item sends nothing; the same holds for orders and goods.
        if (news == null) {
            return
        }
        val map = mutableMapOf<String, String>()
        map["newsTitle"] = news.newsTitle
        map["newsContent"] = news.newsContent
        // The cover goes under "path", the key the order and goods messages use for their
        // pictures.
        map["path"] = news.newsCover
        map["srcId"] = news.newsSrcId.toString()
        sendCustomMessage("news", map)
    }

    /**
     * 发送一条订单类型消息
     */
    fun sendOrderMessage(order: OrderOptions?) {
        if (order == null) {
            return
        }
        // A missing status falls back to a fixed placeholder label.
        val orderStatus = order.orderStatus ?: "未知状态"
        val goodsPrice = CxcAppUtil.formatPrice(order.originalAmount, order.originalAmount2)
        // Joins every goods name with commas, using an empty string for null names. Names "A",
        // null and "C" give "A,,C".
        val title = order.goodsItems?.joinToString(",") { it.goodsName ?: "" } ?: ""
        // Only the first goods item's picture is sent.
        val path = order.goodsItems?.getOrNull(0)?.goodsPicPath ?: ""
        val orderNumber = order.orderNo
        val orderTime = order.createTime
        val map = mutableMapOf<String, String>()
        map["orderTitle"] = title
        map["orderNumber"] = orderNumber ?: ""
        map["orderStatus"] = orderStatus
        map["path"] = path
        map["orderPrice"] = goodsPrice
        map["orderTime"] = orderTime ?: ""
        sendCustomMessage("order", map)
    }


    /**
     * 发送一条商品类型消息
     */
    fun sendGoodsMessage(goods: IGoods?) {
        if (goods == null) {
            return
        }
        val map = mutableMapOf<String, String>()
        map["goodsTitle"] = goods.goodsTitle
        map["goodsStock"] = goods.goodsInventory
        map["path"] = goods.goodsCover
        map["goodsPrice"] = goods.goodsPrice
        // srcid is converted to a string because custom message values are strings.
        map["srcId"] = goods.srcid.toString()
        sendCustomMessage("goods", map)
    }

    /**
     * 发送一条自定义消息
     */
    fun sendCustomMessage(type: String, map: Map<String, String>? = null) {
        // The type string becomes the "type" key inside the custom message map.
        addToStart(createCustomMessage(type, map), true)
    }

    /**
     * 发送一条视频消息
     */
    fun sendVideoMessage(to:String?, file: File, duration: Int) {
        // Passes a null from createVideoMessage, such as a group chat with no target, to
        // addToStart, which drops it.
        addToStart(createVideoMessage(to, file, duration), true)
    }

    /**
     * 发送一条语音消息
     */
    fun sendVoiceMessage(file: File, duration: Int) {
        addToStart(createVoiceMessage(file, duration), true)
    }

    /**
     * 发送一条文件消息
     */
    fun sendFileMessage(file: File) {
        // The file is sent from its absolute path, which is kept on the JMessage.
        addToStart(createFileMessage(file), true)
    }

    /**
     * 发送一条文件消息
     */
    fun sendFileLocationMessage(file: File, bean: LocationBean) {
        // The location goes out as a file message; see createFileLocationMessage.
        addToStart(createFileLocationMessage(file, bean), true)
    }


}
