/*
 * Shows a live stream with its chat room: loadNetworkData asks for "liveInfo" by the "roomId"
 * extra, and onHttpSuccess stores the LiveInfo, fills the anchor header and enters the chat room.
 * The callback from entering the room goes to startPlay, which either alerts and finishes, or
 * binds the conversation to the chat adapter and starts FLV playback through lal_live_anchor using
 * the shared mLivePlayer. Room events then feed the chat list, the gift view and the online member
 * list. Tipping opens two list dialogs, posts "liveReward" and hands the reply to a payment
 * helper, whose callbacks end in this activity. onDestroy stops playback and leaves the room.
 */
package com.test

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView

import cn.jpush.im.android.api.model.Conversation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.bean.RewardPayData
import com.zennoren.apk.xcnet.dialog.ConsultationDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JMessage
import com.zennoren.apk.xcnet.im.JUser
import com.zennoren.apk.xcnet.im.OnChatRoomEvent2Listener
import com.zennoren.apk.xcnet.share.ShareHelper
import com.zennoren.apk.xcnet.util.FuckWeChatUtil
import com.zennoren.apk.xcnet.util.PayUtil
import com.zennoren.apk.yybb.R
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.util.StatusBarUtil
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayConfig
import com.tencent.rtmp.TXLivePlayer

import kotlinx.android.synthetic.main.activity_live_test_1.*

import org.json.JSONObject

/**
 * One instance acts as the listener for player events, input dialog text and dismissal, chat room
 * events, list item clicks and payment results; setListener registers most of these.
 */
class LiveWatchActivity : BaseSignActivity(), ITXLivePlayListener,
    LiveInputDialog.OnTextSendListener,
    OnChatRoomEvent2Listener, DialogInterface.OnDismissListener,
    BaseQuickAdapter.OnItemClickListener, PayUtil.OnPayCallback {

    /**
     * Created on first use in initActivity; startPlay later hands the same player to
     * lal_live_anchor, so pause, resume and the play listener act on the stream it starts.
     */
    private val mLivePlayer: TXLivePlayer by lazy { TXLivePlayer(this) }
    private val mAdapter: LiveChatListAdapter by lazy { LiveChatListAdapter(this, lv_live_chat) }
    private val mInputDialog: LiveInputDialog by lazy { LiveInputDialog(this) }
    /**
     * Built on first access with the web_id mLiveInfo holds at that moment; a later change to
     * mLiveInfo does not reach this dialog.
     */
    private val newInstance: ConsultationDialog by lazy { ConsultationDialog.newInstance(mLiveInfo?.web_id?.toString(), 1) }
    /**
     * Stays null until onHttpSuccess, so a share click before the info loads does nothing.
     */
    private var mShareHelper: ShareHelper? = null
    private val mOnLineAdapter: OnlineMemberAdapter by lazy { OnlineMemberAdapter(mGlide) }
    private val mGifAdapter: LiveGiftAdapter by lazy { LiveGiftAdapter(this, mGlide) }
    /**
     * Set only in onHttpSuccess; most click branches in onBindClick are ignored while it is null.
     */
    var mLiveInfo: LiveInfo? = null

    override fun beforeCreate(intent: Intent?, savedState: Bundle?) {
        super.beforeCreate(intent, savedState)
        // These flags turn the screen on and keep it on while the stream is watched.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutView = super.getLayoutView(inflater, layout)
        StatusBarUtil.setViewPadding(layoutView?.findViewById(R.id.fr_live_title))
        return layoutView
    }

    override fun getLayout(): Int {
        return R.layout.activity_live_test_1
    }

    override fun getTitleBarType(): Int {
        return -1
    }

    override fun isSwipeEnable(): Boolean {
        return false
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        rl_online_member.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        lv_live_chat.adapter = mAdapter
        val mPlayConfig = TXLivePlayConfig()
        // Minimum and maximum are both 1f, so automatic adjustment has no range to move within.
        mPlayConfig.setAutoAdjustCacheTime(true)
        mPlayConfig.setMinAutoAdjustCacheTime(1f)
        mPlayConfig.setMaxAutoAdjustCacheTime(1f)
        mLivePlayer.setConfig(mPlayConfig)
        mLivePlayer.setPlayerView(tx_cloud_view)
        rl_live_gift.setGiftAdapter(mGifAdapter)
        rl_online_member.adapter = mOnLineAdapter
    }

    private fun startPlay(conversation: Conversation?, info: LiveInfo?) {
        // A null conversation, for example when entering the room failed, or missing info shows an
        // alert whose action closes the activity.
        if (conversation == null || info == null) {
            NormalDialog.showAlert(this, R.string.live_open_error) {
                finish()
            }
        } else {
            // The conversation is given to IMHelper before the adapter is bound so the chat helper
            // knows the current room.
            IMHelper.setRoomConversation(conversation)
            setGone(rl_live_gift, true)
            mAdapter.setConv(conversation, getString(R.string.live_chat_hit))
            lal_live_anchor.mLivePlayer = mLivePlayer
            // With no FLV url an empty string is passed to startPlay.
            lal_live_anchor.startPlay(info.urls?.flv ?: "")
        }
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        // A missing extra still sends the request, with an empty live_id.
        val id = intent?.getStringExtra("roomId") ?: ""
        val map = tokenMap("live_id" to id)
        mHttpUtil.execute(HttpItem("liveInfo", map), this)
    }

    override fun onHttpSuccess(responses: java.util.ArrayList<HttpItem>) {
        // The elvis return runs before the assignment, so null data leaves any earlier mLiveInfo
        // in place and skips entering the room.
        mLiveInfo = (responses[0].data as LiveInfo?) ?: return
        mShareHelper = ShareHelper(this, mLiveInfo)
        lal_live_anchor?.setLikeCount(mLiveInfo?.like_count ?: 0)
        lal_live_anchor.setHead(mGlide, mLiveInfo?.head)
        lal_live_anchor?.setMemberCount(mLiveInfo?.attach_people ?: 0)
        // Playback starts only after the room callback, so video and chat begin together.
        IMHelper.enterChatRoom(mLiveInfo?.room_id) {
            startPlay(it, mLiveInfo)
        }
    }

    override fun setListener() {
        super.setListener()
        // Matched by unregisterRoomListener in onDestroy; leaving it registered would keep this
        // activity receiving room events.
        IMHelper.registerRoomListener(this)
        mInputDialog.setOnTextSendListener(this)
        mInputDialog.setOnDismissListener(this)
        mLivePlayer.setPlayListener(this)
    }

    /**
     * 点击事件
     */
    fun onBindClick(v: View) {
        // Branches are tested top to bottom and only the first match runs; the back and close
        // buttons share the confirm flow in onBackPressed.
        when {
            v == iv_live_back || v == iv_live_close -> onBackPressed()
            v == iv_live_gift && mLiveInfo != null -> {
                val arrayList = ArrayList<MaterialListDialog.IconText>()
                arrayList.add(MaterialListDialog.IconText(com.zendarel.live.R.drawable.ic_live_tg, "  糖果(价值1.88)"))
                arrayList.add(MaterialListDialog.IconText(com.zendarel.live.R.drawable.ic_live_good, "  666(价值6.66)"))
                arrayList.add(MaterialListDialog.IconText(com.zendarel.live.R.drawable.ic_live_banana, "  香蕉(价值8.88)"))
                arrayList.add(MaterialListDialog.IconText(com.zendarel.live.R.drawable.ic_live_mg, "  玫瑰(价值11.11)"))
                arrayList.add(MaterialListDialog.IconText(com.zendarel.live.R.drawable.ic_live_car, "  跑车(价值18.88)"))
                arrayList.add(MaterialListDialog.IconText(com.zendarel.live.R.drawable.ic_live_yt, "  游艇(价值88.88)"))
                arrayList.add(MaterialListDialog.IconText(com.zendarel.live.R.drawable.ic_live_hj, "  火箭(价值188.88)"))
                MaterialListDialog.show(this, "打赏主播", arrayList, AdapterView.OnItemClickListener { parent, view, position, id ->
                    val money = when (position) {
                        0 -> 1.88
                        1 -> 6.66
                        2 -> 8.88
                        3 -> 11.11
                        4 -> 18.88
                        5 -> 88.88
                        else -> 188.88
                    }
                    // The chosen amount is captured by the inner dialog, so the amount and the
                    // payment choice travel together into the request.
                    val arrayListType = ArrayList<MaterialListDialog.IconText>()
                    arrayListType.add(MaterialListDialog.IconText(R.drawable.ic_pay_alipay, "  支付宝"))
                    arrayListType.add(MaterialListDialog.IconText(R.drawable.ic_pay_wechat, "  微信"))
                    MaterialListDialog.show(this, "选择支付方式", arrayListType, AdapterView.OnItemClickListener { parent, view, pos, id ->
                        val call = SuccessCallback(this@LiveWatchActivity, false) {
                            // The safe cast yields null when extendData is not a RewardPayData,
                            // and that null still reaches PayUtil.pay in the first and last
                            // branches.
                            val data = it.extendData as? RewardPayData
                            // In the "com.zennoren.apk.xcnet" package every payment goes through
                            // PayUtil. Other packages hand only "WX_APP" payloads to
                            // FuckWeChatUtil.
                            if ("com.zennoren.apk.xcnet" == packageName) {
                                PayUtil.pay(this@LiveWatchActivity, data, this@LiveWatchActivity)
                            } else if (data != null && "WX_APP" == data.type) {
                                FuckWeChatUtil.startPay(this@LiveWatchActivity, data.data, data.orderId)
                            } else {
                                PayUtil.pay(this@LiveWatchActivity, data, this@LiveWatchActivity)
                            }
                        }
                        // pay_way is the list position plus 4: the first option gives "4", the
                        // second "5"; type is always "3".
                        val map = tokenMap("money" to money, "id" to mLiveInfo?.id, "type" to "3", "pay_way" to (pos + 4).toString())
                        mHttpUtil.execute(HttpItem("liveReward", map), call)
                    })
                })
            }
            v == iv_live_goods && mLiveInfo != null -> {
                newInstance.show(supportFragmentManager, this)
            }
            v == iv_live_share -> mShareHelper?.showShareDialog()
            v == iv_live_like && mLiveInfo != null -> {
                val id = mLiveInfo?.id
                // Only a successful "liveLike" reply bumps the chat, the anchor header and the
                // floating hearts, so a failed request changes no counter.
                val call = SuccessCallback {
                    mAdapter.addLike()
                    lal_live_anchor.addLike()
                    lhl_live_like.addFavor()
                }
                mHttpUtil.execute(HttpItem("liveLike", tokenMap("live_id" to id)), call)
            }
            v == ed_live_input && mLiveInfo != null -> {
                // The tool bar and chat list are hidden while the dialog shows; onDismiss makes
                // both visible again.
                if (!mInputDialog.isShowing) {
                    ll_live_tool.visibility = View.GONE
                    lv_live_chat.visibility = View.GONE
                    mInputDialog.show()
                }
            }
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed runs only after the user confirms, so leaving always asks first.
        NormalDialog.showConfirm(this, R.string.live_finish) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        mLivePlayer.resume()
    }

    override fun onPause() {
        super.onPause()
        mLivePlayer.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Playback stops and the player view is released before the listener is cleared and the
        // room is left.
        lal_live_anchor.stopPlay()
        tx_cloud_view.onDestroy()
        mLivePlayer.setPlayListener(null)
        // With no info loaded, 0L is passed as the room id.
        IMHelper.leaveChatRoom(mLiveInfo?.room_id ?: 0L)
        IMHelper.unregisterRoomListener(this)
    }

    override fun onPlayEvent(event: Int, extras: Bundle?) {
        when (event) {
            // Event code 1101 hides tv_live_net_hit.
            1101 -> setGone(tv_live_net_hit, true)
            // A stream end or a network disconnect both show an alert that closes the activity.
            TXLiveConstants.PLAY_EVT_PLAY_END,
            TXLiveConstants.PLAY_ERR_NET_DISCONNECT -> {
                NormalDialog.showAlert(this, R.string.live_is_error) {
                    finish()
                }
            }
        }
    }

    /**
     * Network status reports from the player are ignored.
     */
    override fun onNetStatus(status: Bundle?) {
    }

    override fun onTextSend(msg: String?, open: Boolean) {
        // A null message is sent as an empty string; the open flag is not used.
        mAdapter.sendMessage(msg ?: "")
    }

    override fun onDismiss(dialog: DialogInterface?) {
        ll_live_tool.visibility = View.VISIBLE
        lv_live_chat.visibility = View.VISIBLE
    }

    override fun onRoomMessageEvent(list: List<JMessage>, like: Int) {
        // Reward messages become SendGift entries in the gift view and the rest go to the chat
        // list; like is a count, so a value of 3 starts three heart animations.
        rl_live_gift.put(list.filter { it.isRewardEvent() }.map { SendGift(it) })
        mAdapter.addMessage(list.filter { !it.isRewardEvent() })
        for (index in 0 until like) {
            lhl_live_like.addFavor()
        }
    }

    override fun onMemberAddEvent(list: List<JUser>) {
        mOnLineAdapter.addData(list)
        // The shown count is the server count plus members added since: 10 from attach_people and
        // 3 in the adapter show 13.
        val count = (mLiveInfo?.attach_people ?: 0) + mOnLineAdapter.getDataCount()
        lal_live_anchor?.setMemberCount(count)
    }

    override fun onMemberRemoveEvent(list: List<JUser>) {
        mOnLineAdapter.removeList(list)
        // Same sum after removal, so the count drops as members leave the adapter.
        val count = (mLiveInfo?.attach_people ?: 0) + mOnLineAdapter.getDataCount()
        lal_live_anchor?.setMemberCount(count)
    }

    override fun onRoomDeleteEvent() {
        // A deleted room ends viewing through an alert that finishes the activity.
        NormalDialog.showAlert(this, R.string.live_is_finish) {
            finish()
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only a GoodsMultiItem with non-null goods opens the details screen, passing srcid as a
        // string under "srcId"; other items are ignored.
        val item = adapter?.getItem(position)
        (item as? GoodsMultiItem)?.goods?.let {
            startActivity(GoodsDetailsActivity::class.java, "srcId", it.srcid.toString())
        }
    }

    override fun onStart(type: String?) {
        // The payment callbacks only show toasts; onFinish does nothing.
        showToast("正在调起支付...")
    }

    override fun onSuccess(type: String?, id: String, json: JSONObject) {
        showToast("打赏支付成功...")
    }

    override fun onError(type: String?, errorMsg: String) {
        showToast("支付出错...")
    }

    override fun onCancel(type: String?) {
        showToast("取消支付...")
    }

    override fun onFinish(type: String?) {
    }

}
