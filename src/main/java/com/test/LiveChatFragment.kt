/*
 * Shows a live room's chat screen with the host's avatar, a message list, and like, share, gift
 * and text input controls. The LiveInfo given to newInstance travels in the arguments bundle and
 * is read lazily for the share helper, the avatar and the room id. On setup the fragment enters
 * the chat room and gives the resulting conversation to the list adapter. Room messages and like
 * counts then arrive through the registered listener, and text from the input dialog is sent
 * through the adapter.
 */
package com.test

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JMessage
import com.zennoren.apk.xcnet.im.OnChatRoomMessageListener
import com.zennoren.apk.xcnet.share.IShareParam
import com.zennoren.apk.xcnet.share.ShareHelper
import com.zennoren.apk.yybb.R
import com.zendarel.kotlin.base.BaseFragment
import com.zendarel.kotlin.warp.loadBitmap
import kotlinx.android.synthetic.main.fragment_test_1.*

class LiveChatFragment :  BaseFragment(), View.OnClickListener, LiveInputDialog.OnTextSendListener,
    OnChatRoomMessageListener {

    companion object {

        /**
         * mInfo may be null; it is stored under the key "value", which the mInfo property reads
         * back.
         */
        fun newInstance(mInfo: LiveInfo?): Fragment {
            return LiveChatFragment().apply {
                arguments = Bundle()
                arguments?.putParcelable("value", mInfo)
            }
        }
    }

    // Lazy, so the share helper is built on the first share tap, from the same LiveInfo cast to
    // IShareParam.
    private val mShareHelper by lazy { ShareHelper(activity, mInfo as IShareParam?) }
    private val mInfo by lazy { arguments?.getParcelable<LiveInfo>("value") }
    private val mInputDialog by lazy { LiveInputDialog(activity as Context) }
    // The adapter is tied to the list view, so it must first be touched after the view exists, as
    // initFragment does.
    private val mAdapter by lazy { LiveChatListAdapter(activity as Context, lv_live_chat) }


    override fun getLayout() = R.layout.fragment_test_1

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
        lv_live_chat.adapter = mAdapter
        mGlide.loadBitmap(mInfo?.head, iv_live_user)
        // The callback receives the entered conversation and hands it to the adapter together with
        // a fixed room notice.
        IMHelper.enterChatRoom(mInfo?.room_id, {
            mAdapter.setConv(it,
                    "文明直播,严禁黄赌毒,吸烟和故意黑屏等违规内容,请遵守直播规定!!")
        })
    }

    override fun setListener() {
        super.setListener()
        iv_live_share.setOnClickListener(this@LiveChatFragment)
        iv_live_like.setOnClickListener(this@LiveChatFragment)
        iv_live_gift.setOnClickListener(this@LiveChatFragment)
        ed_live_input.setOnClickListener(this@LiveChatFragment)
        // Registered here and removed in onDestroyView, so room events keep arriving while the
        // fragment's view is alive.
        IMHelper.registerRoomListener(this)
        mInputDialog.setOnTextSendListener(this)
    }

    override fun onDestroyView() {
        IMHelper.unregisterRoomListener(this)
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        // Views are matched by equality against the synthetic view properties; the gift branch
        // currently does nothing.
        when (v) {
            iv_live_share -> {
                mShareHelper.showShareDialog()
            }

            iv_live_like -> {
                mAdapter.addLike()
                lhl_live_like.addFavor()
            }

            iv_live_gift -> {

            }

            ed_live_input -> {
                // The guard stops a second tap from calling show again while the dialog is already
                // open.
                if (!mInputDialog.isShowing) {
                    mInputDialog.show()
                }
            }


        }
    }

    override fun onTextSend(msg: String?, open: Boolean) {
        // A null message is sent as an empty string; the open flag is not used.
        mAdapter.sendMessage(msg ?: "")
    }

    override fun onRoomMessageEvent(list: MutableList<JMessage>, like: Int) {
        mAdapter.addMessage(list)
        (0 until like).forEach {
            lhl_live_like.addFavor()
        }
    }


}
