/*
 * Runs the anchor's side of a live broadcast. loadNetworkData asks for audio and camera
 * permission; onFinish then loads the user profile and the class list, and onHttpSuccess wires up
 * the camera preview and the panels. The start button uploads a cover image and calls publish. Its
 * callback enters the chat room and hands off to startRecord, which swaps the pre-live controls
 * for the broadcasting ones. mInfo is the shared draft: the class picker, the bind dialog and the
 * edit screen fill it, and it is read again by publish and stopLive. The single mLivePusher is
 * shared with the anchor, music and beauty layouts.
 */
package com.test

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import cn.jpush.im.android.api.model.Conversation

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.LiveClass
import com.zennoren.apk.xcnet.bean.UserIndexInfo
import com.zennoren.apk.xcnet.dialog.ConsultationDialog
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.LivePublishCallback
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JMessage
import com.zennoren.apk.xcnet.im.JUser
import com.zennoren.apk.xcnet.im.OnChatRoomEventListener
import com.zennoren.apk.xcnet.share.ShareHelper
import com.zennoren.apk.xcnet.widget.FuckNubiaEditText
import com.zendarel.gift.RewardLayout
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.util.StatusBarUtil
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.permission.PermissionCallback
import com.zendarel.permission.PermissionHelper
import com.zendarel.permission.PermissionItem
import com.tencent.rtmp.ITXLivePushListener
import com.tencent.rtmp.TXLivePushConfig
import com.tencent.rtmp.ui.TXCloudVideoView

import java.io.File

/**
 * The activity serves as its own listener for the push SDK, chat room, input dialog, permission
 * check, HTTP queue and class list. As a (String?) -> Unit, its invoke stores the bind text.
 */
class LivePublishActivity : BaseSignActivity(), QueueCallback, ITXLivePushListener, LiveInputDialog.OnTextSendListener, OnChatRoomEventListener,
        DialogInterface.OnDismissListener, PermissionCallback, AdapterView.OnItemClickListener, (String?) -> Unit {

    /**
     * Built only in onHttpSuccess. Until then it is null, so tapping rl_live_class does nothing
     * because mListDialog?.isShowing == false evaluates to false.
     */
    private var mListDialog: MaterialListDialog? = null                                                                                                 //直播课分类对话框
    private var mShareHelper: ShareHelper? = null                                                                                                       //分享助手

    /**
     * Draft of the live being published. onActivityResult replaces the whole object with the
     * edited copy, so values set earlier survive only if the edit screen returns them.
     */
    internal var mInfo = LivePublishInfo()                                                                                                              //直播

    /**
     * Created lazily, on first use in setListener.
     */
    private val mLivePusher by lazy { TXLivePusherEx(this) }                                                                                            //直播
    /**
     * One config instance is kept so event 1103 can change hardware acceleration and reapply the
     * same settings.
     */
    private val mLivePushConfig by lazy { TXLivePushConfig() }
    private val mInputDialog by lazy { LiveInputDialog(this) }                                                                                          //输入法对话框
    /**
     * Looks up lv_live_chat on first access, so it must not be touched before the content view
     * exists.
     */
    private val mAdapter by lazy { LiveChatListAdapter(this, findViewById(R.id.lv_live_chat) as ListView) }                                       //聊天列表
    private val mGifAdapter by lazy { LiveGiftAdapter(this, mGlide) }                                                                               //直播的时候的礼物
    private val mOnLineAdapter by lazy { OnlineMemberAdapter(mGlide) }                                                                              //在线
    private val mEditDialog by lazy { EditNormalDialog.createLive(this, this) }                                                                     //操作对话框
    private val newInstance by lazy { ConsultationDialog.newInstance(null, 1) }                                                                                  //点击商品时显示的商品对话框
    /**
     * Intent extra "type", defaulting to 0. It is sent as is_shop with both classList and publish.
     */
    private val mType by lazy { intent?.getIntExtra("type", 0) ?: 0 }

    /**
     * Screen-on flags keep the display awake while the camera is running.
     */
    override fun beforeCreate(intent: Intent?, savedState: Bundle?) {
        super.beforeCreate(intent, savedState)
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun getTitleBarType(): Int {
        return -1
    }

    override fun getLayout(): Int {
        return com.zennoren.apk.yybb.R.layout.activity_live_test
    }

    /**
     * Pads rl_live_title through StatusBarUtil after the base class inflates the layout.
     */
    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutView = super.getLayoutView(inflater, layout)
        StatusBarUtil.setViewPadding(layoutView?.findViewById<View>(com.zennoren.apk.yybb.R.id.rl_live_title))
        return layoutView
    }

    override fun isSwipeEnable(): Boolean {
        return false
    }

    /**
     * Registers the room listener here, which must be balanced by the unregister in onDestroy.
     */
    override fun setListener() {
        super.setListener()
        mLivePusher.setPushListener(this)
        mInputDialog.setOnDismissListener(this)
        mInputDialog.setOnTextSendListener(this)
        IMHelper.registerRoomListener(this)
    }

    /**
     * Clears the shared room conversation and unregisters, so IMHelper stops delivering room
     * events to a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        IMHelper.setRoomConversation(null)
        IMHelper.unregisterRoomListener(this)
    }

    /**
     * Data loading waits for the permission check. The flow continues in onFinish, which fetches
     * the data, or in onClose, which shows a hint and finishes.
     */
    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val permissionItems = arrayListOf(PermissionItem.AUDIO, PermissionItem.CAMERA)                                                      // 申请摄像头权限
        PermissionHelper.create(this).permissions(permissionItems).checkMutiPermission(this)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun onBindClick(v: View) {
        // Identifies the tapped view by comparing it with findViewById results, one branch per
        // control.
        if (v == findViewById<FrameLayout>(R.id.rl_live_bind)) {
            if (!mEditDialog.isShowing) mEditDialog.show()
        } else if (v == findViewById<FrameLayout>(R.id.rl_live_class)) {
            if (mListDialog?.isShowing == false) mListDialog?.show()
        } else if (v == findViewById<Button>(R.id.bt_start)) {
            // If the draft's cover file exists it is published directly; otherwise a camera
            // snapshot is taken and that file is published.
            val file = File(mInfo.file)
            if (file.exists()) {
                publish(file)
            } else {
                mLivePusher.snapshotFile { publish(it) }
            }
        } else if (v == findViewById<FrameLayout>(R.id.rl_live_edit)) {
            val file = File(mInfo.file)
            if (file.exists()) {
                startActivityForResult(LiveEditActivity::class.java, "value", mInfo)
            } else {
                // The snapshot path is written into mInfo before the editor opens, so the editor
                // receives the cover. A null snapshot stores an empty path.
                mLivePusher.snapshotFile {
                    mInfo.file = it?.absolutePath ?: ""
                    startActivityForResult(LiveEditActivity::class.java, "value", mInfo)
                }
            }
        } else if (v == findViewById<TextView>(R.id.ed_live_input)) {
            // Tool bar and chat list are hidden while the input dialog is up; onDismiss shows them
            // again.
            if (!mInputDialog.isShowing) {
                findViewById<LinearLayout>(R.id.ll_live_tool).visibility = View.GONE
                findViewById<ListView>(R.id.lv_live_chat).visibility = View.GONE
                mInputDialog.show()
            }
        } else if (v == findViewById<ImageView>(R.id.iv_live_screen)) {
            // Toggles between landscape and portrait and sets the icon to match.
            // onConfigurationChanged then passes the video view back to the pusher.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                findViewById<ImageView>(R.id.iv_live_screen).setImageResource(com.zennoren.apk.yybb.R.drawable.ic_live_screen_0)
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                findViewById<ImageView>(R.id.iv_live_screen).setImageResource(com.zennoren.apk.yybb.R.drawable.ic_live_screen_1)
            }
        } else if (v == findViewById<ImageView>(R.id.iv_live_back) || v == findViewById<ImageView>(R.id.iv_live_close)) {
            onBackPressed()
        } else if (v == findViewById<ImageView>(R.id.iv_live_camera)) {
            mLivePusher.switchCamera()
        } else if (v == findViewById<ImageView>(R.id.iv_live_beauty)) {
            val lbp_live_beauty = findViewById<LiveBeautyPanelLayout>(R.id.lbp_live_beauty)
            val ll_live_tool = findViewById<LinearLayout>(R.id.ll_live_tool)
            val lv_live_chat = findViewById<ListView>(R.id.lv_live_chat)
            // Links the beauty panel to the tool bar and chat list, passing true.
            lbp_live_beauty.setLinkView(true, ll_live_tool, lv_live_chat)
        } else if (v == findViewById<ImageView>(R.id.iv_live_music)) {
            val lal_live_music = findViewById<LiveAudioControlLayout>(R.id.lal_live_music)
            val ll_live_tool = findViewById<LinearLayout>(R.id.ll_live_tool)
            val lv_live_chat = findViewById<ListView>(R.id.lv_live_chat)
            lal_live_music.setLinkView(true, ll_live_tool, lv_live_chat)
        } else if (v == findViewById<ImageView>(R.id.iv_live_share)) {
            // mShareHelper is created in startRecord, so share does nothing before a live is
            // published.
            mShareHelper?.showShareDialog()
        } else if (v == findViewById<ImageView>(R.id.iv_live_goods)) {
            newInstance.show(supportFragmentManager)
        }
    }

    override fun onBackPressed() {
        // While pushing, back asks for confirmation instead of leaving. On confirm, stopLive is
        // sent with mInfo.live_id and the response's extendData goes to the anchor layout. The
        // early return keeps the activity open in both cases.
        if (mLivePusher.isPushing) {
            NormalDialog.showConfirm(this, "是否结束当前直播") {
                val callback = SuccessCallback(this) { data ->
                    findViewById<LiveAnchorLayout>(R.id.lal_live_anchor).stopRecord(data.extendData as? LiveInfo)
                }
                mHttpUtil.execute(HttpItem("stopLive", tokenMap("live_id" to mInfo.live_id)), callback)
            }
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Rebinds the preview view after a rotation, which the toggle in onBindClick triggers.
        mLivePusher.onConfigurationChanged(findViewById<TXCloudVideoView>(R.id.tx_cloud_view))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results keep the current draft.
        if (resultCode != Activity.RESULT_OK || data == null) return
        mInfo = data.getParcelableExtra("value") as LivePublishInfo
    }

    /**
     * Maps pusher event codes. Each failure stops the pusher before reporting. Codes -1307 and
     * -1313 offer a dialog that closes the screen. Code 1103 falls back to software encoding. Any
     * unlisted event dismisses the current prompt.
     */
    override fun onPushEvent(event: Int, param: Bundle?) {
        when (event) {
            // 推流成功
            1002 -> PromptUtil.showSuccess(this, "直播发布成功")
            // 打开摄像头失败
            -1301 -> {
                mLivePusher.stopPusher()
                PromptUtil.showError(this, "发布失败[打开摄像头失败]")
            }
            // 打开麦克风失败
            -1302 -> {
                mLivePusher.stopPusher()
                PromptUtil.showError(this, "发布失败[打开麦克风失败]")
            }
            // 录屏启动失败
            -1308 -> {
                mLivePusher.stopPusher()
                PromptUtil.showError(this, "发布失败[录屏启动失败]")
            }
            // 视频/音频编码失败
            -1303, -1304 -> {
                mLivePusher.stopPusher()
                PromptUtil.showError(this, "发布失败[编码失败]")
            }
            // 分辨率/采样率不支持
            -1305, -1306 -> {
                mLivePusher.stopPusher()
                PromptUtil.showError(this, "发布失败[分辨率/采样率有误]")
            }
            // 推流中断
            -1307, -1313 -> {
                mLivePusher.stopPusher()
                NormalDialog.showConfirm(this, "直播被异常中断,请检查网络,稍后重新发布直播!!!") {
                    finish()
                }
            }
            // 服务器拒绝推流
            3004 -> {
                mLivePusher.stopPusher()
                PromptUtil.showError(this, "发布失败[推流请求被后台拒绝]")
            }
            // 网络繁忙提示
            1101 -> {
                findViewById<AutoDismissTextView>(R.id.tv_live_net_hit).setGone(true)
            }
            // 硬件编码启动失败，改用软件编码
            1103 -> {
                // The change takes effect only after the config is passed to the pusher again.
                mLivePushConfig.setHardwareAcceleration(0)
                mLivePusher.setConfig(mLivePushConfig)
            }
            else -> PromptUtil.dismiss()
        }
    }

    override fun onNetStatus(bundle: Bundle?) {
    }

    /**
     * Queues two requests in order: the cover image upload, then publish. The publish parameters
     * merge is_shop with mInfo's fields and the trimmed title.
     */
    private fun publish(file: File?) {
        val list = arrayListOf<HttpItem>()
        val toMap = mInfo.toMap(findViewById<FuckNubiaEditText>(R.id.ed_live_title).getTextTrim())
        val map = tokenMap("is_shop" to mType)
        list.add(HttpItem.createImageHttp(file, mToken))
        list.add(HttpItem("publish", of(map, toMap)))
        // After publishing, enters the chat room by room_id and passes both the publish result and
        // the conversation to startRecord.
        val callback = LivePublishCallback(this) { IMHelper.enterChatRoom(it?.room_id) { t: Conversation? -> startRecord(it, t) } }
        mHttpUtil.execute(list, callback)
    }

    /**
     * 开始直播
     *
     * @param data 发布结果
     * @param conv 直播间会话
     */
    internal fun startRecord(data: LivePublish?, conv: Conversation?) {
        // Without a conversation the live is treated as failed and the pre-live layout stays.
        if (conv == null) {
            showToast("发布直播失败,请稍后重试")
            return
        }
        // live_id falls back to 0 when data is null; stopLive later sends this value.
        mInfo.live_id = data?.live_id ?: 0
        // Built here because sharing needs the published mInfo.
        mShareHelper = ShareHelper(this, mInfo)

        // Makes this conversation the room IMHelper reports on; onDestroy clears it.
        IMHelper.setRoomConversation(conv)
        mAdapter.setConv(conv)
        // Switches visibility from the setup controls to the live controls, then tells the anchor
        // layout to start recording with the publish result.
        findViewById<LinearLayout>(R.id.ll_live_edit).setGone(false)
        findViewById<FrameLayout>(R.id.rl_live_bind).setGone(false)
        findViewById<FrameLayout>(R.id.rl_live_class).setGone(false)
        findViewById<FrameLayout>(R.id.rl_live_edit).setGone(false)
        findViewById<LinearLayout>(R.id.ll_live_start).setGone(false)
        findViewById<ImageView>(R.id.iv_live_screen).setGone(false)
        findViewById<ImageView>(R.id.iv_live_share).setGone(true)

        findViewById<LinearLayout>(R.id.ll_live_tool).setGone(true)
        findViewById<ListView>(R.id.lv_live_chat).setGone(true)
        findViewById<RewardLayout>(R.id.rl_live_gift).setGone(true)
        findViewById<LiveAnchorLayout>(R.id.lal_live_anchor).startRecord(data)
    }

    override fun onTextSend(input: String?, isToast: Boolean) {
        // A null input is sent as an empty message.
        mAdapter.sendMessage(input ?: "")
    }

    override fun onDismiss(dialog: DialogInterface?) {
        findViewById<LinearLayout>(R.id.ll_live_tool).visibility = View.VISIBLE
        findViewById<ListView>(R.id.lv_live_chat).visibility = View.VISIBLE
    }

    override fun onRoomMessageEvent(jMessages: MutableList<JMessage>, state: Int) {
        // Reward events go to the gift layout as SendGift items and every other message goes to
        // the chat list. state is used as a like count: state 3 adds three hearts, while 0 or less
        // adds none.
        findViewById<RewardLayout>(R.id.rl_live_gift).put(jMessages.filter { it.isRewardEvent() }.map { SendGift(it) })
        mAdapter.addMessage(jMessages.filter { !it.isRewardEvent() })
        for (i in 0 until state) findViewById<LiveHeartLayout>(R.id.lhl_live_like).addFavor()
    }

    override fun onMemberAddEvent(user: MutableList<JUser>) {
        mOnLineAdapter.addData(user)
        // The displayed count is the adapter's size after the add, not the size of the event list.
        findViewById<LiveAnchorLayout>(R.id.lal_live_anchor).setMemberCount(mOnLineAdapter.getDataCount())
    }

    override fun onMemberRemoveEvent(user: MutableList<JUser>) {
        mOnLineAdapter.removeList(user)
        findViewById<LiveAnchorLayout>(R.id.lal_live_anchor).setMemberCount(mOnLineAdapter.getDataCount())
    }

    override fun onFinish() {
        // Results are read by index in onHttpSuccess, so the profile must stay first and the class
        // list second.
        val item1 = HttpItem("userGetMyIndexInfo2", tokenMap())
        val item2 = HttpItem("classList", tokenMap("is_shop" to mType))
        mHttpUtil.execute(arrayListOf(item1, item2), this)
    }

    override fun onClose() {
        showToast(com.zennoren.apk.yybb.R.string.permission_hit)
        finish()
    }

    override fun onHttpSuccess(list: ArrayList<HttpItem>) {
        // list[0] is the profile and list[1] the class groups, matching the order built in
        // onFinish.
        val info = list[0].data as UserIndexInfo?
        val classs = list[1].data as MutableList<LiveClass>?
        val liveClass = classs?.getOrNull(1)
        mListDialog = MaterialListDialog.create(this, liveClass?.list, this)
        // Both entries use the same condition, the class list being non-empty.
        findViewById<FrameLayout>(R.id.rl_live_class).setGone(classs?.isNotEmpty() ?: false)
        findViewById<FrameLayout>(R.id.rl_live_bind).setGone(classs?.isNotEmpty() ?: false)
        //网络提示条高度与状态栏一致
        val layout_params = findViewById<AutoDismissTextView>(R.id.tv_live_net_hit).layoutParams
        layout_params.height = DisplayUtil.getStatusBarHeight(this)
        findViewById<AutoDismissTextView>(R.id.tv_live_net_hit).layoutParams = layout_params
        // The config is applied before the preview starts, so the preview uses it from the first
        // frame.
        mLivePusher.setConfig(mLivePushConfig)
        mLivePusher.startCameraPreview(findViewById<TXCloudVideoView>(R.id.tx_cloud_view))
        // Default title built from the display name; a null profile yields the text "null" in it.
        findViewById<FuckNubiaEditText>(R.id.ed_live_title).setText(String.format("%s的直播间", info?.displayName))
        // The same pusher instance is given to the anchor, music and beauty layouts, so their
        // controls act on the live stream.
        findViewById<LiveAnchorLayout>(R.id.lal_live_anchor).mLivePusher = this.mLivePusher
        findViewById<LiveAnchorLayout>(R.id.lal_live_anchor).setHead(mGlide, info?.headPic)
        findViewById<LiveAudioControlLayout>(R.id.lal_live_music).setPusher(this.mLivePusher)
        findViewById<LiveBeautyPanelLayout>(R.id.lbp_live_beauty).setProxy(LiveBeautyKit(this.mLivePusher))
        findViewById<ListView>(R.id.lv_live_chat).adapter = mAdapter
        findViewById<RewardLayout>(R.id.rl_live_gift).setGiftAdapter(mGifAdapter)
        findViewById<RecyclerView>(R.id.rl_online_member).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rl_online_member).adapter = mOnLineAdapter
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        return true
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (parent?.getItemAtPosition(position) as? LiveClass)?.run {
            findViewById<TextView>(R.id.tv_live_class).text = this.name
            mInfo.class_id = this.id
        }
    }

    override fun invoke(text: String?) {
        // Shows the bound text and stores it in mInfo.parent_live_user for publish.
        findViewById<TextView>(R.id.tv_live_bind).text = text
        mInfo.parent_live_user = text
    }
}
