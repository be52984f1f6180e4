/*
 * Wraps the JMessage IM client in one process-wide object that keeps the login state, caches
 * friends and groups, stores friend and group-join requests in a LiteOrm table, and passes SDK
 * events on to lists of registered listeners. register has to run first, because it sets the
 * context, database, preferences, connectivity receiver and SDK event receiver. login then takes
 * stored or explicit credentials and adds a "u_" or "s_" prefix to the name. The object is its own
 * login callback, so gotResult feeds setLoginStatus, and a successful login queues refresh on the
 * single-thread executor. Most results reach listeners through runnables posted to the main-thread
 * handler mH.
 */
package com.zennoren.apk.xcnet.im

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.TextUtils
import android.widget.Toast

import cn.jpush.im.android.api.ChatRoomManager
import cn.jpush.im.android.api.ContactManager
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.GetGroupIDListCallback
import cn.jpush.im.android.api.callback.GetGroupInfoCallback
import cn.jpush.im.android.api.callback.GetUserInfoCallback
import cn.jpush.im.android.api.callback.GetUserInfoListCallback
import cn.jpush.im.android.api.event.BaseNotificationEvent
import cn.jpush.im.android.api.event.ChatRoomMessageEvent
import cn.jpush.im.android.api.event.ChatRoomNotificationEvent
import cn.jpush.im.android.api.event.ContactNotifyEvent
import cn.jpush.im.android.api.event.ConversationRefreshEvent
import cn.jpush.im.android.api.event.GroupApprovalEvent
import cn.jpush.im.android.api.event.GroupApprovedNotificationEvent
import cn.jpush.im.android.api.event.LoginStateChangeEvent
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent
import cn.jpush.im.android.api.event.MessageRetractEvent
import cn.jpush.im.android.api.event.MyInfoUpdatedEvent
import cn.jpush.im.android.api.event.NotificationClickEvent
import cn.jpush.im.android.api.event.OfflineMessageEvent
import cn.jpush.im.android.api.model.ChatRoomInfo
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.android.api.model.GroupInfo
import cn.jpush.im.android.api.model.Message
import cn.jpush.im.android.api.model.UserInfo
import cn.jpush.im.android.api.options.MessageSendingOptions
import cn.jpush.im.api.BasicCallback

import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.LoginActivity
import com.zendarel.combine.helper.Combine
import com.zendarel.combine.layout.DingLayoutManager
import com.zendarel.kotlin.BaseApplication
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.util.NetworkUtil
import com.zendarel.kotlin.warp.commit
import com.zendarel.kotlin.warp.fromJson
import com.zendarel.kotlin.warp.long
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.toJson
import com.zendarel.message.commons.models.ISticky
import com.litesuits.orm.LiteOrm
import com.litesuits.orm.db.assit.QueryBuilder

import java.util.concurrent.Executors

/**
 * 极光IM帮助类，需先调用 register 初始化，网络恢复可用后会自动重新登录IM服务器
 * 聊天会话实体[com.zennoren.apk.xcnet.im.JChatInfo]
 * 装饰聊天实体[com.zennoren.apk.xcnet.im.JMessage]
 * 用户实体[com.zennoren.apk.xcnet.im.JUser]
 * 联系人实体[com.zennoren.apk.xcnet.im.JSticky]
 * 群实体[com.zennoren.apk.xcnet.im.JGroup]
 * 会话实体[com.zennoren.apk.xcnet.im.JConversation]
 * 验证实体[com.zennoren.apk.xcnet.im.JVerify]
 */
@SuppressLint("StaticFieldLeak")
object IMHelper : BasicCallback() {

    /**
     * Login states. -1 means not logged in or the last login failed, and it is the only state in
     * which the connectivity receiver logs in again. 0 means a login request is in flight. 1 means
     * logged in.
     */
    private const val STATUS_UNKNOW = -1
    private const val STATUS_LOADING = 0
    private const val STATUS_SUCCESS = 1
    /**
     * Null until register runs. login and checkLoginStatus read "user_name", "im_pass_word" and
     * "center_type" from it, and logout blanks the password and token keys.
     */
    private var mSharedPreferences: SharedPreferences? = null
    /**
     * Holds the application context set in register and is cleared in unregister. Network checks
     * and receiver registration go through it.
     */
    internal var mContext: Context? = null
    /**
     * Database named "im_verify" that holds JVerify rows. Every query in this object filters on
     * targetUserName, so each logged-in account sees only its own requests.
     */
    internal var mLiteOrm: LiteOrm? = null
    /**
     * Room shown on screen. ChatRoomMessageEvent drops the whole batch while this is null or its
     * target is not a ChatRoomInfo.
     */
    private var mChatRoomCon: Conversation? = null
    /**
     * The listener lists hold nullable entries. Register methods check contains before adding, so
     * each listener, including null, is stored at most once.
     */
    private val mMessageListener = mutableListOf<OnMessageEventListener?>()
    internal val mConversationListener = mutableListOf<OnConversationEventListener?>()
    internal val mUnReadListener = mutableListOf<OnUnReadEventListener?>()
    internal val mVerifyListener = mutableListOf<OnUnReadVerifyListener?>()
    private val mContactsChangeListener = mutableListOf<OnContactsChangeListener?>()
    internal val mGroupChangeListener = mutableListOf<OnGroupChangeListener?>()
    private val mVerifyChangeListener = mutableListOf<OnVerifyChangeListener?>()
    private val mRoomMessageEventListener = mutableListOf<OnChatRoomListener?>()
    private val mChatOfflineListener = mutableListOf<OnChatOfflineListener?>()
    /**
     * Main-looper handler. Listener calls are posted through it so that listeners can touch views.
     */
    internal var mH = Handler(Looper.getMainLooper())
    /**
     * Friend cache. mInfoListCallback replaces its contents, accepted invites append to it and
     * deleted contacts are pruned from it. Listeners receive this same list instance rather than a
     * snapshot.
     */
    internal val mList = mutableListOf<JSticky>()
    /**
     * Group cache. GroupInfoCallback fills it one group at a time inside main-thread runnables,
     * and checkGroup looks groups up here.
     */
    internal val mGroupList = mutableListOf<JGroup>()
    /**
     * A single thread, so background refreshes run one at a time in the order they were submitted.
     */
    internal val mExecutor = Executors.newSingleThreadExecutor()
    internal var mLoginStatus: Int = STATUS_UNKNOW
    /**
     * Own account info. It is set on a successful login or by MyInfoUpdatedEvent and nulled on any
     * other status, and while it is null the verification queries return empty results or zero.
     */
    private var mUserInfo: UserInfo? = null
    /**
     * True while a group-info chain is running. checkGroup returns early while it is set, so a
     * message from an unknown group cannot start a second fetch.
     */
    private var mLoadingGroup = false

    // 网络恢复可用且未登录时自动重新登录
    private val mConnectReceiver = object : BroadcastReceiver() {
        // Ignores every action other than the connectivity change.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (ConnectivityManager.CONNECTIVITY_ACTION != intent?.action) return
            // Logs in with the stored credentials only when the network is up and the status is
            // STATUS_UNKNOW. A connectivity change during STATUS_LOADING or STATUS_SUCCESS does
            // nothing but log.
            if (NetworkUtil.isNetWorkAvailable(mContext) && isNoLogin()) {
                login()
            } else if (!NetworkUtil.isNetWorkAvailable(mContext) || isLogin()) {
                LogUtil.e("IMHelper", "IM 已登录 或者 网络不可用")
            }
        }
    }

    // A friend just accepted is added to the contacts, and the listeners get the whole list.
    internal val mUserInfoCallback = object : GetUserInfoCallback() {
        override fun gotResult(code: Int, str: String?, info: UserInfo?) {
            // On failure nothing is added and no listener is called.
            if (code == 0 && info != null) {
                mList.add(JSticky(info))
                // Posted so listeners run on the main thread. They get the shared mList, which
                // already contains the new friend.
                mH.post(Runnable {
                    for (element in mContactsChangeListener) {
                        element?.onContactsList(mList)
                    }
                })
            }
        }
    }

    /**
     * Replaces the friend cache with the server's friend list. On failure the cache stays cleared
     * and listeners are still notified, so a failed fetch shows up as an empty friend list.
     */
    private val mInfoListCallback = object : GetUserInfoListCallback() {
        override fun gotResult(code: Int, str: String?, list: List<UserInfo>?) {
            mList.clear()
            if (code == 0 && list != null) {
                mList.addAll(list.map { JSticky(it) })
            } else {
                LogUtil.e("GetUserInfoListCallback", "获取好友列表失败")
            }
            mH.post(Runnable {
                for (element in mContactsChangeListener) {
                    element?.onContactsList(mList)
                }
            })
        }
    }

    // 逐个获取群组信息，全部获取完成后通知监听
    private val mGroupIDCallback = object : GetGroupIDListCallback() {
        override fun gotResult(code: Int, str: String?, list: MutableList<Long>?) {
            // The cache is cleared before the ids are fetched, so listeners never get a mix of old
            // and new groups.
            mGroupList.clear()
            if (code == 0 && list != null) {
                // An empty id list ends the chain at once: it clears the loading flag and delivers
                // the empty cache.
                if (list.isEmpty()) {
                    mLoadingGroup = false
                    mH.post(Runnable {
                        for (element in mGroupChangeListener) {
                            element?.onGroupList(mGroupList)
                        }
                    })
                } else {
                    // Takes the first id off the mutable list and hands the remainder to
                    // GroupInfoCallback, which removes one more id per reply. Example: ids [10,
                    // 20, 30] fetch 10 with [20, 30] left, then 20 with [30], then 30 with [], and
                    // then listeners are notified.
                    val id = list.removeAt(0)
                    JMessageClient.getGroupInfo(id, GroupInfoCallback(list, false))
                }
                LogUtil.e("GetGroupIDListCallback", "获取用户群组列表成功")
            } else {
                // A failed id-list request also clears the flag and delivers the empty cache, so
                // listeners still hear back.
                mLoadingGroup = false
                mH.post(Runnable {
                    for (element in mGroupChangeListener) {
                        element?.onGroupList(mGroupList)
                    }
                })
                LogUtil.e("GetGroupIDListCallback", "获取用户群组列表失败")
            }
        }
    }

    /**
     * Passing null clears the room, after which room message events are ignored.
     */
    fun setRoomConversation(mCon: Conversation?) {
        mChatRoomCon = mCon
    }

    /**
     * Keeps only the application context, so this singleton holds no activity.
     * registerEventReceiver(this) makes the SDK deliver its events to the onEvent and
     * onEventMainThread methods below.
     */
    fun register(context: Context) {
        IMHelper.mContext = context.applicationContext
        IMHelper.mLiteOrm = LiteOrm.newSingleInstance(context.applicationContext, "im_verify")
        IMHelper.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        context.applicationContext.registerReceiver(mConnectReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        JMessageClient.setDebugMode(false)
        JMessageClient.init(context.applicationContext, true)
        JMessageClient.registerEventReceiver(this)
    }

    /**
     * Drops the receivers and the context but keeps the database, preferences and caches. Network
     * checks use mContext, so register has to run again before login can succeed.
     */
    fun unregister() {
        IMHelper.mContext?.unregisterReceiver(mConnectReceiver)
        JMessageClient.unRegisterEventReceiver(this)
        IMHelper.mContext = null
    }

    /**
     * Returns the cached account, which is null before login succeeds.
     */
    fun getUserInfo(): UserInfo? {
        return mUserInfo
    }

    /**
     * A null userInfo does nothing. The result is reported through UpdateNoteNameCallback with its
     * success and failure texts.
     */
    fun updateNoteName(userInfo: UserInfo?, text: String?) {
        userInfo?.updateNoteName(text, UpdateNoteNameCallback("更新备注成功", "更新备注失败"))
    }

    /**
     * onStart is called before the request goes out, and a null name is sent as an empty string.
     */
    fun getUserInfo(name: String?, callback: ((JUser) -> Unit)? = null) {
        val mCallback = GetUserInfoValueCallback(callback)
        mCallback.onStart()
        JMessageClient.getUserInfo(name ?: "", mCallback)
    }

    /**
     * The target conversation comes from getConversation, which creates it when none exists. The
     * message is forwarded with default sending options.
     */
    fun forwardMessage(name: String, message: Message?, callback: ((Int, Message?) -> Unit)? = null) {
        val mOptions = MessageSendingOptions()
        val mConversation = getConversation(name)
        JMessageClient.forwardMessage(message, mConversation, mOptions, ForwardMessageCallback(callback))
    }

    /**
     * Tells the listener which id is loading before the request, then wraps it so it also receives
     * the result.
     */
    fun getGroupInfo(id: Long, callback: OnGroupInfoListener) {
        callback.onStart(id)
        JMessageClient.getGroupInfo(id, GetGroupInfoWrapper(callback))
    }

    /**
     * The group is fetched first because the setting is changed through GroupInfo. true becomes 1
     * and false becomes 0. A failed fetch and the result of the change are both ignored.
     */
    fun setGroupNoDisturb(id: Long, init: Boolean) {
        JMessageClient.getGroupInfo(id, object : GetGroupInfoCallback() {
            override fun gotResult(code: Int, str: String?, group: GroupInfo?) {
                if (code == 0 && group != null) {
                    group.setNoDisturb(if (init) 1 else 0, object : BasicCallback() {
                        override fun gotResult(code: Int, msg: String?) {
                        }
                    })
                }
            }
        })
    }

    /**
     * Same pattern as setGroupNoDisturb. A failed fetch leaves the name unchanged without any
     * report.
     */
    fun updateGroupName(id: Long, name: String?) {
        JMessageClient.getGroupInfo(id, object : GetGroupInfoCallback() {
            override fun gotResult(code: Int, str: String?, group: GroupInfo?) {
                if (code == 0 && group != null) {
                    group.updateName(name, object : BasicCallback() {
                        override fun gotResult(code: Int, msg: String?) {
                        }
                    })
                }
            }
        })
    }

    /**
     * Account names here start with "u" or "s" (login adds "u_" or "s_"), so any other name counts
     * as a group. Example: "u_alice" gives false and "12345" gives true. A null name gives true,
     * because both prefix checks fall back to false.
     */
    fun isGroup(name: String?): Boolean {
        return !(name?.startsWith("u") ?: false) && !(name?.startsWith("s") ?: false)
    }

    /**
     * Returns the stored conversation, or creates one when the SDK has none. For groups the name
     * is parsed with long(), and a failed parse uses id 0. Example: "12345" opens group
     * conversation 12345.
     */
    fun getConversation(name: String?): Conversation? {
        val mConversation: Conversation?
        if (!isGroup(name)) {
            mConversation = JMessageClient.getSingleConversation(name)
            if (mConversation == null) {
                return Conversation.createSingleConversation(name)
            }
        } else {
            val groupId = name?.long() ?: 0L
            mConversation = JMessageClient.getGroupConversation(groupId)
            if (mConversation == null) {
                return Conversation.createGroupConversation(groupId)
            }
        }
        return mConversation
    }

    /**
     * Every state change passes through here. Success reads the own account and queues refresh on
     * the executor. Every other status nulls mUserInfo, so later verification queries come back
     * empty.
     */
    fun setLoginStatus(status: Int) {
        mLoginStatus = status
        if (mLoginStatus == STATUS_SUCCESS) {
            mUserInfo = JMessageClient.getMyInfo()
            mExecutor.execute(Runnable {
                refresh()
            })
        } else {
            mUserInfo = null
        }
        // Offline listeners are told on every call, including the change to STATUS_LOADING.
        mH.post(Runnable {
            for (element in mChatOfflineListener) {
                element?.onChatOfflineChange(mLoginStatus)
            }
        })
        LogUtil.e("IMHelper", "IM status -> ${status}")
    }

    /**
     * Receives the login result, because login passes this object to JMessageClient.login. A
     * non-zero code sets STATUS_UNKNOW, so the next connectivity change tries again. It also
     * dismisses any prompt shown by callers.
     */
    override fun gotResult(code: Int, msg: String?) {
        LogUtil.e("IMHelper", "gotResult -> $code,message -> $msg")
        PromptUtil.dismiss()
        setLoginStatus(if (code != 0) STATUS_UNKNOW else STATUS_SUCCESS)
    }

    /**
     * isLogin and isNoLogin are not opposites. During STATUS_LOADING both return false.
     */
    fun isLogin(): Boolean {
        return mLoginStatus == STATUS_SUCCESS
    }

    fun isNoLogin(): Boolean {
        return mLoginStatus == STATUS_UNKNOW
    }

    /**
     * When either argument is null, the name, password and center all come from preferences and
     * the center argument is not used. Otherwise the given values are used.
     */
    fun login(userName: String? = null, passWord: String? = null, center: String? = "user") {
        var mUserName: String?
        var mPassWord: String?
        var isNewShop: Boolean
        if (userName == null || passWord == null) {
            val mCenter = mSharedPreferences?.getString("center_type", "user") ?: "user"
            mUserName = mSharedPreferences?.getString("user_name", "") ?: ""
            mPassWord = mSharedPreferences?.getString("im_pass_word", "") ?: ""
            isNewShop = mCenter != "user"
        } else {
            mUserName = userName
            mPassWord = passWord
            isNewShop = center != "user"
        }
        // An empty name or password ends in STATUS_UNKNOW without contacting the server.
        if (!TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mPassWord)) {
            // Nothing happens while already logged in with the network up. Without a network the
            // status is reset to STATUS_UNKNOW.
            if (NetworkUtil.isNetWorkAvailable(mContext) && !isLogin()) {
                setLoginStatus(STATUS_LOADING)
                // Any center other than "user" uses the "s_" prefix. Example: "alice" with center
                // "shop" logs in as "s_alice", and with center "user" as "u_alice".
                mUserName = if (isNewShop) {
                    "s_$mUserName"
                } else {
                    "u_$mUserName"
                }
                LogUtil.e("IMHelper", "开始登录 -- newName    $mUserName")
                JMessageClient.login(mUserName, mPassWord, this)
            } else if (!NetworkUtil.isNetWorkAvailable(mContext)) {
                PromptUtil.dismiss()
                setLoginStatus(STATUS_UNKNOW)
            }
        } else {
            PromptUtil.dismiss()
            setLoginStatus(STATUS_UNKNOW)
        }
    }

    /**
     * The status is set first, so offline listeners see the change and mUserInfo is null before
     * the queued work runs. The queued verification refresh therefore reports an empty list and a
     * count of zero.
     */
    fun logout() {
        setLoginStatus(STATUS_UNKNOW)
        JMessageClient.logout()
        // The token and both password keys are cleared here.
        mSharedPreferences?.commit("token", "")
        mSharedPreferences?.commit("user_pass_word", "")
        mSharedPreferences?.commit("im_pass_word", "")
        // Pushes refreshed friends, groups, verifications and counts to listeners from the
        // executor after the SDK logout.
        mExecutor.execute(Runnable {
            contactsGroupEvent()
            verifyEvent()
            messageEvent()
        })
    }

    /**
     * Logs out of the SDK but keeps the preferences, then logs in again with the stored
     * credentials.
     */
    fun reLogin(center: String?) {
        setLoginStatus(STATUS_UNKNOW)
        JMessageClient.logout()
        login(center = center)
    }

    /**
     * Explicit credentials go through login with the default "user" center, so the name gets the
     * "u_" prefix.
     */
    fun reLogin(name: String?, pass: String?) {
        setLoginStatus(STATUS_UNKNOW)
        JMessageClient.logout()
        login(name, pass)
    }

    /**
     * The group title joins the titles of at most the first four members. Example: six members A
     * to F give the four titles A, B, C, D inside the fixed prefix and bracket.
     */
    fun createGroup(list: List<ISticky>, callback: ((JChatInfo) -> Unit)? = null) {
        val title = when {
            list.isNotEmpty() && list.size > 4 -> list.subList(0, 4).joinToString(",", "群聊[", "]") {
                it.title
            }
            else -> list.joinToString(",", "群聊[", "]") {
                it.title
            }
        }


        PromptUtil.showLoading(null, "请稍后...")
        // Combines every member avatar into one 50-pixel image with 2-pixel gaps.
        // CreateGroupFileListener receives the file along with the title and continues with
        // CreateGroupNewCallback, and the loading prompt stays up until then.
        Combine.builder(mContext)
                .setLayoutManager(DingLayoutManager())
                .setSize(50)
                .setGap(2)
                .setUrls(list.map { it.getAvatar() })
                .setFileListener(CreateGroupFileListener(title, CreateGroupNewCallback(list, callback, title)))
                .build()
    }

    /**
     * A null room id is sent as 0.
     */
    fun enterChatRoom(roomID: Long?, callback: ((Conversation?) -> Unit)? = null) {
        enterRoom(roomID ?: 0L, EnterChatRoomListener(callback))
    }

    /**
     * Passes roomID to EnterRoomCallback together with the caller's callback.
     */
    private fun enterRoom(roomID: Long, callback: ((Conversation?) -> Unit)? = null) {
        ChatRoomManager.enterChatRoom(roomID, EnterRoomCallback(callback, roomID))
    }

    /**
     * Before leaving, sends a custom message with "type" "event" and "event" set to "leave", or to
     * "delete" when delete is true. LeaveChatRoomSendCallback receives roomID for when the send
     * completes.
     */
    fun leaveChatRoom(roomID: Long, delete: Boolean = false) {
        var mConversation = JMessageClient.getChatRoomConversation(roomID)
        if (mConversation == null) {
            mConversation = Conversation.createChatRoomConversation(roomID)
        }
        if (mConversation != null) {
            val message = if (!delete) {
                mConversation.createSendCustomMessage(mapOf(Pair("type", "event"), Pair("event", "leave")))
            } else {
                mConversation.createSendCustomMessage(mapOf(Pair("type", "event"), Pair("event", "delete")))
            }
            message.setOnSendCompleteCallback(LeaveChatRoomSendCallback(roomID))
            JMessageClient.sendMessage(message)
        } else {
            ChatRoomManager.leaveChatRoom(roomID, LeaveChatRoomCallback())
        }
    }

    /**
     * messageEvent recomputes counts and conversation lists only for the MSG_ROAMING_COMPLETE
     * reason. Other reasons reach the message listeners only.
     */
    fun onEvent(event: ConversationRefreshEvent) {
        LogUtil.e("onEvent", "Conversation 刷新")
        messageEvent(event)
    }

    /**
     * The three handled reasons act only when a top activity exists. Each sets STATUS_UNKNOW and
     * leads to the login screen. Any other case, including a missing activity, is passed on to
     * messageEvent and leaves the status unchanged.
     */
    fun onEvent(event: LoginStateChangeEvent) {
        val activity = BaseApplication.instance?.getTopActivity()
        if (activity != null && event.reason == LoginStateChangeEvent.Reason.user_logout) {
            setLoginStatus(STATUS_UNKNOW)
            mH.post(Runnable {
                Toast.makeText(activity, "已退出登录", Toast.LENGTH_SHORT).show()
                activity.startActivity(Intent(activity, LoginActivity::class.java))
            })
        } else if (activity != null && event.reason == LoginStateChangeEvent.Reason.user_password_change) {
            setLoginStatus(STATUS_UNKNOW)
            mH.post(Runnable {
                // Both dialog buttons open the login screen.
                AlertDialog.Builder(activity)
                        .setMessage("你的IM密码已在其它地方更改，请重新登录")
                        .setPositiveButton("重新登录") { _, _ ->
                            activity.startActivity(Intent(activity, LoginActivity::class.java))
                        }
                        .setNegativeButton("退出") { _, _ ->
                            activity.startActivity(Intent(activity, LoginActivity::class.java))
                        }
                        .create()
                        .show()
            })
        } else if (activity != null && event.reason == LoginStateChangeEvent.Reason.user_deleted) {
            setLoginStatus(STATUS_UNKNOW)
            mH.post(Runnable {
                AlertDialog.Builder(activity)
                        .setMessage("当前账号已被删除，请重新登录")
                        .setPositiveButton("重新登录") { _, _ ->
                            activity.startActivity(Intent(activity, LoginActivity::class.java))
                        }
                        .create()
                        .show()
            })
        } else {
            messageEvent(event)
        }
    }

    /**
     * Keeps the cached account in step with profile changes. No listener is notified.
     */
    fun onEvent(event: MyInfoUpdatedEvent) {
        LogUtil.e("onEvent", "MyInfo 刷新")
        mUserInfo = event.myInfo
    }

    /**
     * Opens the chat for the clicked message's target. For a group it passes the group id as a
     * string, the group name and type 1, and for a user it passes the user name and display name.
     * With no top activity it starts from the application.
     */
    fun onEventMainThread(event: NotificationClickEvent) {
        val app = BaseApplication.instance
        if (app != null) {
            val activity = app.getTopActivity()
            val message = event.message
            if (message.targetInfo is GroupInfo) {
                val groupInfo = event.message.targetInfo as GroupInfo
                val chatInfo = JChatInfo(groupInfo.groupID.toString(), groupInfo.groupName, 1)
                if (activity != null) {
                    activity.startActivity(ImChatActivity::class.java, "value", chatInfo)
                } else {
                    app.startActivity(ImChatActivity::class.java, "value", chatInfo)
                }
            } else if (event.message.targetInfo is UserInfo) {
                val userInfo = event.message.targetInfo as UserInfo
                val chatInfo = JChatInfo(userInfo.userName, userInfo.displayName)
                if (activity != null) {
                    activity.startActivity(ImChatActivity::class.java, "value", chatInfo)
                } else {
                    app.startActivity(ImChatActivity::class.java, "value", chatInfo)
                }
            }
        }
    }

    /**
     * checkGroup runs first so that a message from a group not yet cached adds that group.
     */
    fun onEvent(event: MessageEvent) {
        checkGroup(event.message)
        messageEvent(event)
    }

    fun onEvent(event: ChatRoomNotificationEvent) {

    }

    /**
     * Drops messages sent by this account, wraps the rest and keeps only those from the room set
     * by setRoomConversation. Each message lands in at most one bucket, in the order like, enter,
     * leave, delete. Messages that match no bucket still stay in map1.
     */
    fun onEvent(event: ChatRoomMessageEvent) {
        if (event.messages != null && !mRoomMessageEventListener.isNullOrEmpty()) {
            val map = event.messages?.filter {
                it != null && it.fromUser.userName != mUserInfo?.userName
            }?.map {
                JMessage(it)
            }
            val mInfo = (mChatRoomCon?.targetInfo as? ChatRoomInfo) ?: return

            val map1 = map?.filter { mInfo.roomID == it.roomID }

            val mLikeList = arrayListOf<JMessage>()
            val mDeleteList = arrayListOf<JMessage>()
            val mEnterList = arrayListOf<JMessage>()
            val mLeaveList = arrayListOf<JMessage>()
            map1?.forEach {
                if (it.isLikeEvent()) {
                    mLikeList.add(it)
                } else if (it.isEnterEvent()) {
                    mEnterList.add(it)
                } else if (it.isLeaveEvent()) {
                    mLeaveList.add(it)
                } else if (it.isDeleteEvent()) {
                    mDeleteList.add(it)
                }
            }

            // A delete event shows a dialog that cannot be cancelled and whose button finishes the
            // top activity. It also suppresses every other delivery for the whole batch.
            if (mDeleteList.isNotEmpty()) {
                mH.post(Runnable {
                    BaseApplication.instance?.getTopActivity()?.let {
                        AlertDialog.Builder(it)
                                .setCancelable(false)
                                .setMessage("已被群主移出群聊")
                                .setPositiveButton("退出") { _, _ -> it.finish() }
                                .create()
                                .show()
                    }
                })
            } else {
                // Message listeners get every kept message together with the like count. Example:
                // 5 messages from the current room, of which 2 are likes and 1 is an enter, give
                // onRoomMessageEvent(5 messages, 2) and then onMemberAddEvent with 1 user.
                if (!map1.isNullOrEmpty()) {
                    mH.post(Runnable {
                        // Only listeners that implement the matching sub-interface are called.
                        // Others in the list are skipped.
                        for (element in mRoomMessageEventListener) {
                            // The like count is passed even when it is zero.
                            (element as? OnChatRoomMessageListener)?.onRoomMessageEvent(map1, mLikeList.size)
                        }
                    })
                }

                if (mEnterList.isNotEmpty()) {
                    val mmap = mEnterList.map {
                        JUser(it.mMessage?.fromUser)
                    }
                    mH.post(Runnable {
                        for (element in mRoomMessageEventListener) {
                            (element as? OnChatRoomMemberListener)?.onMemberAddEvent(mmap)
                        }
                    })
                }

                if (mLeaveList.isNotEmpty()) {
                    val mmap = mLeaveList.map {
                        JUser(it.mMessage?.fromUser)
                    }
                    mH.post(Runnable {
                        for (element in mRoomMessageEventListener) {
                            (element as? OnChatRoomMemberListener)?.onMemberRemoveEvent(mmap)
                        }
                    })
                }
            }
        }
    }

    /**
     * Each offline message is checked for an uncached group before counts and conversations are
     * recomputed.
     */
    fun onEvent(event: OfflineMessageEvent) {
        if (event.offlineMessageList != null) {
            if (event.offlineMessageList.isNotEmpty()) {
                event.offlineMessageList.forEach {
                    checkGroup(it)
                }
            }
        }
        messageEvent(event)
    }

    fun onEvent(event: MessageRetractEvent) {
        messageEvent(event)
    }

    /**
     * Only message listeners hear about receipt changes. Counts and conversation lists are not
     * recomputed.
     */
    fun onEvent(event: MessageReceiptStatusChangeEvent) {
        if (mMessageListener.isNotEmpty())
            mH.post(Runnable {
                for (element in mMessageListener) {
                    element?.onMessageEvent(event)
                }
            })
    }

    /**
     * The sender's user info is fetched first, because the stored request needs a display name and
     * avatar. UserCallback does the rest once it arrives.
     */
    fun onEvent(event: ContactNotifyEvent) {
        LogUtil.e("onEvent", "好友相关事件 -> ${event.fromUsername}")
        JMessageClient.getUserInfo(event.fromUsername, UserCallback(event))
    }

    /**
     * Same route as friend events. UserCallback keeps only apply_join_group approvals.
     */
    fun onEvent(event: GroupApprovalEvent) {
        LogUtil.e("onEvent", "群成员审批事件 -> ${event.fromUsername}")
        JMessageClient.getUserInfo(event.fromUsername, UserCallback(event))
    }

    fun onEvent(event: GroupApprovedNotificationEvent) {

    }

    /**
     * Deletes the row on the executor, then verifyEvent pushes the new list and counts.
     */
    fun remove(verify: JVerify) {
        mExecutor.execute(Runnable {
            mLiteOrm?.delete(verify)
            verifyEvent()
        })
    }

    /**
     * Only single and group targets are deleted, and other targets are left alone. No listener is
     * notified from here.
     */
    fun remove(conversation: JConversation) {
        val mTarget = conversation.mConversation?.targetInfo
        if (mTarget is UserInfo) {
            JMessageClient.deleteSingleConversation(mTarget.userName)
        } else if (mTarget is GroupInfo) {
            JMessageClient.deleteGroupConversation(mTarget.groupID)
        }
    }

    /**
     * A caller-supplied callback replaces the default RemoveFriendCallback. A null entry or user
     * does nothing.
     */
    fun remove(group: JSticky?, callback: OnBasicCallback? = null) {
        val mCallback = callback ?: RemoveFriendCallback(group, "删除成功", "删除失败")
        group?.user?.removeFromFriendList(mCallback)
    }

    /**
     * A group without info exits group id 0.
     */
    fun remove(group: JGroup) {
        val mCallback = ExitGroupCallback("退出成功", "退出失败")
        JMessageClient.exitGroup(group.mInfo?.groupID ?: 0L, mCallback)
    }

    fun removeGroup(id: Long, call: (() -> Unit)? = null) {
        val mCallback = RemoveGroupCallback(call, "退出成功", "退出失败")
        JMessageClient.exitGroup(id, mCallback)
    }

    /**
     * Skipped while a group chain is running. The lookup runs on the main thread, where
     * GroupInfoCallback writes mGroupList. The flag is set before the fetch, and post = true makes
     * the callback notify after that one group instead of continuing a chain.
     */
    private fun checkGroup(message: Message) {
        if (message.targetInfo is GroupInfo) {
            val groupInfo = message.targetInfo as GroupInfo
            if (mLoadingGroup) return
            mH.post(Runnable {
                val findGroup = mGroupList.find { groupInfo.groupID == it.mInfo?.groupID }
                if (findGroup == null) {
                    mLoadingGroup = true
                    JMessageClient.getGroupInfo(groupInfo.groupID, GroupInfoCallback(null, true))
                }
            })
        }
    }

    /**
     * Returns an empty list when no account is cached or no database exists.
     */
    internal fun getVerifyList(): ArrayList<JVerify> {
        val userName = mUserInfo?.userName ?: return arrayListOf()
        val builder = QueryBuilder<JVerify>(JVerify::class.java)
        builder.where("targetUserName = ? ", userName)
        return mLiteOrm?.query(builder) ?: arrayListOf()
    }

    /**
     * Counts only this account's rows whose read flag is false. It returns 0 without an account.
     */
    internal fun getVerifyUnReadSize(): Int {
        val userName = mUserInfo?.userName ?: return 0
        val builder = QueryBuilder(JVerify::class.java)
        builder.where("targetUserName = ? and read = ?", userName, false)
        return mLiteOrm?.queryCount(builder)?.toInt() ?: 0
    }

    // 会话列表，去掉没有消息内容的会话
    private fun conversations(): List<JConversation>? = JMessageClient.getConversationList()?.map {
        JConversation(it)
    }?.filter {
        !TextUtils.isEmpty(it.toMessage())
    }

    /**
     * Runs on the caller's thread. The counts and conversation lists are computed there, and only
     * the listener calls are posted. A null event skips the message listeners, so register paths
     * use it to push counts and conversations alone.
     */
    internal fun messageEvent(event: Any? = null) {
        if (mMessageListener.isNotEmpty() && event != null)
            mH.post(Runnable {
                for (element in mMessageListener) {
                    element?.onMessageEvent(event)
                }
            })
        if (event is ConversationRefreshEvent) {
            if (event.reason == ConversationRefreshEvent.Reason.MSG_ROAMING_COMPLETE) {
                if (mUnReadListener.isNotEmpty()) {
                    // The badge count is SDK unread messages plus unread verifications. Example: 3
                    // unread messages and 2 unread requests give 5.
                    val unReadCount = JMessageClient.getAllUnReadMsgCount()
                    val verifyUnReadSize = getVerifyUnReadSize()
                    val count = unReadCount + verifyUnReadSize
                    mH.post(Runnable {
                        for (element in mUnReadListener) {
                            element?.onUnReadEvent(count)
                        }
                    })
                }

                if (mConversationListener.isNotEmpty()) {
                    val list = conversations()
                    mH.post(Runnable {
                        for (element in mConversationListener) {
                            element?.onConversationEvent(list)
                        }
                    })
                }
            }
        } else {
            // Every event other than ConversationRefreshEvent, including null, recomputes the
            // counts and the conversation list.
            if (mUnReadListener.isNotEmpty()) {
                val unReadCount = JMessageClient.getAllUnReadMsgCount()
                val verifyUnReadSize = getVerifyUnReadSize()
                val count = unReadCount + verifyUnReadSize
                mH.post(Runnable {
                    for (element in mUnReadListener) {
                        element?.onUnReadEvent(count)
                    }
                })
            }

            if (mConversationListener.isNotEmpty()) {
                val list = conversations()
                mH.post(Runnable {
                    for (element in mConversationListener) {
                        element?.onConversationEvent(list)
                    }
                })
            }
        }
    }

    /**
     * The unread verification count is read once and used for both the verification count and the
     * total.
     */
    internal fun verifyEvent() {
        val verifyUnReadSize = getVerifyUnReadSize()
        if (mVerifyChangeListener.isNotEmpty()) {
            val verifyList = getVerifyList()
            mH.post(Runnable {
                for (element in mVerifyChangeListener) {
                    element?.onVerifyChange(verifyList)
                }
            })
        }

        if (mVerifyListener.isNotEmpty()) {
            mH.post(Runnable {
                for (element in mVerifyListener) {
                    element?.onUnReadVerify(verifyUnReadSize)
                }
            })
        }
        if (mUnReadListener.isNotEmpty()) {
            val allUnReadMsgCount = JMessageClient.getAllUnReadMsgCount()
            mH.post(Runnable {
                for (element in mUnReadListener) {
                    element?.onUnReadEvent(allUnReadMsgCount + verifyUnReadSize)
                }
            })
        }
    }

    /**
     * Requests the group id list only when a group listener exists. It leaves mLoadingGroup
     * unchanged.
     */
    private fun groupListEvent() {
        if (mGroupChangeListener.isNotEmpty()) {
            JMessageClient.getGroupIDList(mGroupIDCallback)
        }
    }

    /**
     * Each fetch is skipped when nobody listens for it. Results come back through
     * mInfoListCallback and mGroupIDCallback.
     */
    internal fun contactsGroupEvent() {
        if (mContactsChangeListener.isNotEmpty()) {
            ContactManager.getFriendList(mInfoListCallback)
        }

        if (mGroupChangeListener.isNotEmpty()) {
            JMessageClient.getGroupIDList(mGroupIDCallback)
        }
    }

    /**
     * The first registration queues verifyEvent, which pushes the current numbers to every
     * listener in the list, not only the new one.
     */
    fun registerUnReadVerifyListener(verifyListener: OnUnReadVerifyListener? = null) {
        if (!mVerifyListener.contains(verifyListener)) {
            mVerifyListener.add(verifyListener)
            mExecutor.execute(Runnable {
                verifyEvent()
            })
        }
    }

    fun unregisterUnReadVerifyListener(verifyListener: OnUnReadVerifyListener? = null) {
        mVerifyListener.remove(verifyListener)
    }

    /**
     * Triggers contactsGroupEvent on the caller's thread, which also reloads friends when contact
     * listeners exist. Every group listener receives the new list.
     */
    fun registerGroupChangeListener(groupListener: OnGroupChangeListener? = null) {
        if (!mGroupChangeListener.contains(groupListener)) {
            mGroupChangeListener.add(groupListener)
            contactsGroupEvent()
        }
    }

    fun unregisterGroupChangeListener(groupListener: OnGroupChangeListener? = null) {
        mGroupChangeListener.remove(groupListener)
    }

    /**
     * messageEvent() with no event skips the message listeners. It pushes unread counts and
     * conversation lists to the other listeners.
     */
    fun registerMessageListener(messageListener: OnMessageEventListener? = null) {
        if (!mMessageListener.contains(messageListener)) {
            mMessageListener.add(messageListener)
            mExecutor.execute(Runnable {
                messageEvent()
            })
        }
    }

    fun unregisterMessageListener(messageListener: OnMessageEventListener? = null) {
        mMessageListener.remove(messageListener)
    }

    fun registerConversationListener(conversationEventListener: OnConversationEventListener? = null) {
        if (!mConversationListener.contains(conversationEventListener)) {
            mConversationListener.add(conversationEventListener)
            // Each listener gets a freshly built conversation list, on the main thread like every
            // other delivery, as the listeners change views.
            onConversationRefresh()
        }
    }

    fun registerChatOfflineListener(chatOfflineListener: OnChatOfflineListener? = null) {
        if (!mChatOfflineListener.contains(chatOfflineListener)) {
            mChatOfflineListener.add(chatOfflineListener)
        }
        // The status is posted on every call, even when the listener was already registered.
        mH.post(Runnable {
            // Only the listener passed here receives the posted status, and null receives nothing.
            chatOfflineListener?.onChatOfflineChange(mLoginStatus)
        })
    }

    fun unregisterChatOfflineListener(chatOfflineListener: OnChatOfflineListener? = null) {
        mChatOfflineListener.remove(chatOfflineListener)
    }

    /**
     * No initial delivery. Room listeners hear only about later ChatRoomMessageEvents.
     */
    fun registerRoomListener(roomMessageEventListener: OnChatRoomListener? = null) {
        if (!mRoomMessageEventListener.contains(roomMessageEventListener)) {
            mRoomMessageEventListener.add(roomMessageEventListener)
        }
    }

    fun unregisterRoomListener(roomMessageEventListener: OnChatRoomListener? = null) {
        mRoomMessageEventListener.remove(roomMessageEventListener)
    }

    fun unregisterConversationListener(conversationEventListener: OnConversationEventListener? = null) {
        mConversationListener.remove(conversationEventListener)
    }

    /**
     * The queued messageEvent() gives the new listener, and all others, the current total of
     * messages plus verifications.
     */
    fun registerUnReadEventListener(unReadEventListener: OnUnReadEventListener? = null) {
        if (!mUnReadListener.contains(unReadEventListener)) {
            mUnReadListener.add(unReadEventListener)
            mExecutor.execute(Runnable {
                messageEvent()
            })
        }
    }

    fun unregisterUnReadEventListener(unReadEventListener: OnUnReadEventListener? = null) {
        mUnReadListener.remove(unReadEventListener)
    }

    /**
     * Like registerGroupChangeListener, it reloads friends and, when group listeners exist, groups
     * too.
     */
    fun registerContactsChangeListener(contactsChangeListener: OnContactsChangeListener? = null) {
        if (!mContactsChangeListener.contains(contactsChangeListener)) {
            mContactsChangeListener.add(contactsChangeListener)
            contactsGroupEvent()
        }
    }

    fun unregisterContactsChangeListener(contactsChangeListener: OnContactsChangeListener? = null) {
        mContactsChangeListener.remove(contactsChangeListener)
    }

    /**
     * Only the request list is delivered. Counts are not recomputed here.
     */
    fun registerVerifyChangeListener(verifyChangeListener: OnVerifyChangeListener? = null) {
        if (!mVerifyChangeListener.contains(verifyChangeListener)) {
            mVerifyChangeListener.add(verifyChangeListener)
            mExecutor.execute(Runnable {
                // Read here, delivered on the main thread, as verifyEvent does.
                val verifyList = getVerifyList()
                mH.post(Runnable {
                    for (element in mVerifyChangeListener) {
                        element?.onVerifyChange(verifyList)
                    }
                })
            })
        }
    }

    fun unregisterVerifyChangeListener(verifyChangeListener: OnVerifyChangeListener? = null) {
        mVerifyChangeListener.remove(verifyChangeListener)
    }

    /**
     * Hops to the executor and then to the main thread. conversations() is built inside the
     * main-thread runnable, once for each listener.
     */
    fun onConversationRefresh() {
        mExecutor.execute(Runnable {
            mH.post(Runnable {
                if (mConversationListener.isNotEmpty()) {
                    for (element in mConversationListener) {
                        element?.onConversationEvent(conversations())
                    }
                }
            })
        })
    }

    /**
     * Fetches even when no group listener exists. The flag holds checkGroup off until nextOrNotify
     * clears it.
     */
    fun onGroupRefresh() {
        mLoadingGroup = true
        JMessageClient.getGroupIDList(mGroupIDCallback)
    }

    /**
     * Results replace mList through mInfoListCallback, and every contact listener is notified.
     */
    fun onFriendRefresh() {
        ContactManager.getFriendList(mInfoListCallback)
    }

    /**
     * Uses at most the first 100 conversations, copying their user names into a new list. A null
     * list does nothing, and the callback is not invoked.
     */
    fun userInfos(list: List<JConversation>?, callback: (() -> Unit)? = {}) {
        list?.apply {
            val mList = if (list.size > 100) list.subList(0, 100) else list
            val map = mList.map { it.userName() }
            refreshUserInfo(ArrayList(map), callback)
        }
    }

    /**
     * Requests only the first name, sending an empty string when the list is null or empty.
     * RefreshUserInfoCallback receives the whole list and the callback.
     */
    internal fun refreshUserInfo(list: List<String?>?, callback: (() -> Unit)? = null) {
        JMessageClient.getUserInfo(list?.firstOrNull() ?: "", RefreshUserInfoCallback(list, callback))
    }

    /**
     * Same work as resetVerify: verifyEvent on the executor.
     */
    fun onVerifyRefresh() {
        mExecutor.execute(Runnable {
            verifyEvent()
        })
    }

    /**
     * Recomputes the unread totals, verification counts and conversation lists like messageEvent's
     * non-refresh path, but never calls message listeners. It also informs verification-count
     * listeners.
     */
    internal fun conversationRefresh() {
        val verifyUnReadSize = getVerifyUnReadSize()
        if (mUnReadListener.isNotEmpty()) {
            val unReadCount = JMessageClient.getAllUnReadMsgCount()
            mH.post(Runnable {
                for (element in mUnReadListener) {
                    element?.onUnReadEvent(unReadCount + verifyUnReadSize)
                }
            })
        }

        if (mVerifyListener.isNotEmpty()) {
            mH.post(Runnable {
                for (element in mVerifyListener) {
                    element?.onUnReadVerify(verifyUnReadSize)
                }
            })
        }

        if (mConversationListener.isNotEmpty()) {
            val list = conversations()
            mH.post(Runnable {
                for (element in mConversationListener) {
                    element?.onConversationEvent(list)
                }
            })
        }
    }

    /**
     * Runs on the executor after a successful login, refreshing messages, then verifications, then
     * friends and groups.
     */
    internal fun refresh() {
        messageEvent()
        verifyEvent()
        contactsGroupEvent()
    }

    /**
     * Searches one account type. Example: "bob" with shop true requests "s_bob". An empty name
     * does nothing, and onStart is not called.
     */
    fun searchUser(name: String?, shop: Boolean, listener: OnUserListCallback) {
        if (!name.isNullOrEmpty()) {
            listener.onStart()
            val list = arrayListOf<JUser>()
            val newName = if (shop) "s_$name" else "u_$name"
            JMessageClient.getUserInfo(newName, SearchUserCallback(list, listener))
        }
    }

    /**
     * Searches both account types with one callback instance, so both replies collect into the
     * same list.
     */
    fun searchUser(name: String?, listener: OnUserListCallback) {
        if (!name.isNullOrEmpty()) {
            listener.onStart()
            val list = arrayListOf<JUser>()
            val callback = SearchUserPrefixCallback(list, listener)
            JMessageClient.getUserInfo("s_$name", callback)
            JMessageClient.getUserInfo("u_$name", callback)
        }
    }

    fun resetVerify() {
        mExecutor.execute(Runnable {
            verifyEvent()
        })
    }

    /**
     * onStart runs before the request is sent. An empty name does nothing.
     */
    fun sendInvitation(name: String?, text: String?, callback: (() -> Unit)? = null) {
        if (!name.isNullOrEmpty()) {
            ContactManager.sendInvitationRequest(name, null, text, SendInvitationCallback(callback, "申请成功", "申请失败").apply {
                onStart()
            })
        }
    }

    /**
     * A null or 0 group id does nothing.
     */
    fun sendGroupInvitation(groupID: Long?, text: String?, callback: (() -> Unit)? = null) {
        if (groupID != null && groupID != 0L) {
            JMessageClient.applyJoinGroup(groupID, text, SendGroupInvitationCallback(callback, "申请成功", "申请失败").apply {
                onStart()
            })
        }
    }

    /**
     * Rebuilds the approval event from the JSON that saveOrUpdate stored and accepts for the
     * requesting user. A missing request or empty JSON returns without calling onStart or the
     * callback.
     */
    fun acceptGroupInvitation(verify: JVerify?, callback: (() -> Unit)? = null) {
        if (verify == null || TextUtils.isEmpty(verify.json)) return
        val name = verify.userName ?: ""
        val groupApprovalEvent: GroupApprovalEvent = GroupApprovalEvent().fromJson(verify.json)
        groupApprovalEvent.acceptGroupApproval(name, null, AcceptGroupInvitationCallback(name, verify, callback, "已同意", "同意失败").apply {
            onStart()
        })
    }

    /**
     * Same rebuild as acceptGroupInvitation, then refuses with text as the reason.
     */
    fun declineGroupInvitation(verify: JVerify?, text: String?, callback: (() -> Unit)? = null) {
        if (verify == null || TextUtils.isEmpty(verify.json)) return
        val name = verify.userName ?: ""
        val groupApprovalEvent: GroupApprovalEvent = GroupApprovalEvent().fromJson(verify.json)
        groupApprovalEvent.refuseGroupApproval(name, null, text, DeclineGroupInvitationCallback(name, verify, callback, "已同意", "同意失败").apply {
            onStart()
        })
    }

    /**
     * name and text also go to DeclineInvitationCallback along with the caller's callback.
     */
    fun declineInvitation(name: String?, text: String?, callback: (() -> Unit)? = null) {
        if (!name.isNullOrEmpty()) {
            ContactManager.declineInvitation(name, null, text, DeclineInvitationCallback(name, text, callback, "拒绝成功", "拒绝失败").apply {
                onStart()
            })
        }
    }

    /**
     * onStart is called on whichever callback is used, the caller's or the default.
     */
    fun acceptInvitation(name: String?, callback: OnBasicCallback? = null) {
        if (!name.isNullOrEmpty()) {
            ContactManager.acceptInvitation(name, null, (callback ?: AcceptInvitationCallback(name, "已同意", "同意失败")).apply {
                onStart()
            })
        }
    }

    /**
     * Returns true only when logged in and the SDK's account equals the prefixed name from
     * preferences. Otherwise it starts a login or a re-login and returns false.
     */
    fun checkLoginStatus(show: Boolean = true): Boolean {
        val instance = BaseApplication.instance
        val activity = instance?.getTopActivity()
        // While loading with a top activity other than the login screen, it only shows the prompt
        // and waits.
        if (IMHelper.mLoginStatus == IMHelper.STATUS_LOADING && activity != null && activity !is LoginActivity) {
            if (show) PromptUtil.showLoading(activity, "正在连接聊天服务器...")
            return false
        }

        // With no top activity this check is skipped, and control falls through to the account
        // comparison.
        if ((IMHelper.mLoginStatus != IMHelper.STATUS_SUCCESS) && activity != null) {
            if (show) PromptUtil.showLoading(activity, "正在连接聊天服务器...")
            this.login()
            return false
        }

        val myInfo = JMessageClient.getMyInfo()
        val mCenter = mSharedPreferences?.getString("center_type", "user") ?: "user"
        val mUserName = mSharedPreferences?.getString("user_name", "") ?: ""
        val isNewShop = mCenter != "user"
        // Example: "user_name" "alice" with "center_type" "user" expects "u_alice". An SDK account
        // of "s_alice" leads to reLogin. The show flag does not govern this prompt.
        val newName = if (isNewShop) "s_$mUserName" else "u_$mUserName"
        if (myInfo?.userName != newName) {
            PromptUtil.showLoading(activity, "正在连接聊天服务器...")
            val center = mSharedPreferences?.getString("center_type", "user") ?: "user"
            this.reLogin(center)
            return false
        }
        return true
    }

    /**
     * Builds a new, unread request row for the current account. The event JSON is kept so accept
     * and decline can rebuild the event later. isGroup and groupId are set only for group
     * approvals.
     */
    private fun wrap(event: BaseNotificationEvent, myInfo: UserInfo, info: UserInfo): JVerify {
        val jUser = JUser(info)
        val jVerify = JVerify()
        jVerify.displayName = jUser.displayName
        if (event is GroupApprovalEvent) {
            jVerify.reason = event.reason
            jVerify.isGroup = true
            jVerify.groupId = event.gid.toString()
        } else if (event is ContactNotifyEvent) {
            jVerify.reason = event.reason
        }
        jVerify.status = 0
        jVerify.json = event.toJson()
        jVerify.read = false
        jVerify.targetUserName = myInfo.userName
        jVerify.userName = jUser.id
        jVerify.avatar = jUser.avatarFilePath
        return jVerify
    }

    /**
     * Friend requests match rows with isGroup false. Group requests also match on groupId, so one
     * user can have one friend row plus one row per group. The first match is returned.
     */
    private fun isExists(targetUserName: String, userName: String, groupId: String? = null): JVerify? {
        val builder = QueryBuilder<JVerify>(JVerify::class.java)
        val query = if (groupId.isNullOrEmpty()) {
            mLiteOrm?.query(builder.where("targetUserName = ? and userName = ? and isGroup = ? ", targetUserName, userName, false))
        } else {
            mLiteOrm?.query(builder.where("targetUserName = ? and userName = ? and isGroup = ? and groupId = ?", targetUserName, userName, true, groupId))
        }
        return query?.firstOrNull()
    }

    /**
     * Changes only an existing row. With no cached account or no matching row it does nothing.
     */
    internal fun update(userName: String, reason: String, groupId: String?, status: Int) {
        val myInfo = mUserInfo
        if (myInfo != null) {
            val exists = isExists(myInfo.userName, userName, groupId)
            if (exists != null) {
                exists.update(reason, status, true)
                mLiteOrm?.update(exists)
            }
        }
    }

    /**
     * Inserts a row for a new request, or updates the existing one. The stored JSON is replaced so
     * that accept and decline act on the latest event. UserCallback passes status 0 for a received
     * request and 1 for a declined one.
     */
    private fun saveOrUpdate(info: UserInfo, event: BaseNotificationEvent, status: Int = 0) {
        val myInfo = mUserInfo
        if (myInfo != null) {
            val exists = if (event is GroupApprovalEvent) {
                isExists(myInfo.userName, info.userName, event.gid.toString())
            } else {
                isExists(myInfo.userName, info.userName)
            }
            if (exists == null) {
                val wrap = wrap(event, myInfo, info)
                wrap.status = status
                mLiteOrm?.save(wrap)
                LogUtil.e("update", "wrap : ${wrap.toJson()}")
            } else {
                if (event is GroupApprovalEvent) {
                    exists.update(event.reason, status)
                } else if (event is ContactNotifyEvent) {
                    exists.update(event.reason, status)
                }
                exists.json = event.toJson()
                mLiteOrm?.update(exists)
                LogUtil.e("update", "update : ${exists.toJson()}")
            }
        }
    }

    /**
     * Handles the user-info reply for a stored friend or group event. Work here runs on the SDK
     * callback thread.
     */
    private class UserCallback(private val event: BaseNotificationEvent) : GetUserInfoCallback() {
        override fun gotResult(code: Int, str: String?, info: UserInfo?) {
            if (code == 0 && info != null) {
                when (event) {
                    is ContactNotifyEvent -> {
                        when {
                            // A received invite is stored with status 0 and a declined one with
                            // status 1, and then verifyEvent pushes the lists and counts.
                            event.type == ContactNotifyEvent.Type.invite_received || event.type == ContactNotifyEvent.Type.invite_declined -> {
                                saveOrUpdate(info, event, if (event.type == ContactNotifyEvent.Type.invite_received) 0 else 1)
                                IMHelper.verifyEvent()
                            }
                            // Accepted invites add the friend, and deletions remove every cached
                            // entry with that user name. Contact listeners are called directly on
                            // this thread, not posted.
                            event.type == ContactNotifyEvent.Type.invite_accepted || event.type == ContactNotifyEvent.Type.contact_deleted -> {
                                if (event.type == ContactNotifyEvent.Type.invite_accepted) {
                                    mList.add(JSticky(info))
                                } else {
                                    mList.removeAll {
                                        it.user?.userName == info.userName
                                    }
                                }
                                if (mContactsChangeListener.isNotEmpty()) {
                                    for (element in mContactsChangeListener) {
                                        element?.onContactsList(mList)
                                    }
                                }
                            }
                        }
                    }
                    is GroupApprovalEvent -> {
                        // Only join applications are stored, with status 0. Other group approval
                        // types are ignored.
                        if (event.type == GroupApprovalEvent.Type.apply_join_group) {
                            saveOrUpdate(info, event, 0)
                            IMHelper.verifyEvent()
                        }
                    }
                    else -> {

                    }
                }
            } else {
                LogUtil.e("IMHelper", "${Thread.currentThread().name} -> UserCallback 获取用户信息失败")
            }
        }
    }

    /**
     * list holds the group ids still to fetch. post = true marks a single fetch started by
     * checkGroup, which notifies after this one group instead of continuing.
     */
    class GroupInfoCallback(
            private val list: MutableList<Long>?,
            private val post: Boolean = false) : GetGroupInfoCallback() {
        override fun gotResult(code: Int, str: String?, info: GroupInfo?) {
            if (code == 0 && info != null) {
                mH.post(Runnable {
                    // A group already cached is not added twice. The chain still continues.
                    val findGroup = mGroupList.find { it.mInfo?.groupID == info.groupID }
                    if (findGroup == null) {
                        mGroupList.add(JGroup(info))
                        LogUtil.e("GetGroupInfoCallback", "获取用户群组信息成功 ：${info.groupID}")
                    } else {
                        LogUtil.e("GetGroupInfoCallback", "群组已存在 ：${info.groupID}")
                    }


                    nextOrNotify()
                })
            } else {
                LogUtil.e("GetGroupInfoCallback", "获取用户群组信息失败")
                // A failed fetch carries on the same way, so the chain and the loading flag never stall.
                mH.post(Runnable { nextOrNotify() })
            }
        }

        /**
         * Runs inside main-thread runnables. It either fetches the next id or, at the end of the
         * chain or after a single fetch, clears mLoadingGroup and hands every group listener the
         * whole cache.
         */
        private fun nextOrNotify() {
            if (!post && !list.isNullOrEmpty()) {
                val id = list.removeAt(0)
                JMessageClient.getGroupInfo(id, GroupInfoCallback(list, false))
            } else {
                mLoadingGroup = false
                for (element in mGroupChangeListener) {
                    element?.onGroupList(mGroupList)
                }
            }
        }

    }

}
