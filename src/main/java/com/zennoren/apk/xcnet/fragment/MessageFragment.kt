/*
 * Shows the chat conversation list and keeps it in step with IMHelper callbacks. Once the view
 * exists the fragment registers itself with IMHelper for conversation, connection-status and
 * unread-verification events, and onDestroy unregisters it. Each conversation event replaces the
 * adapter data wholesale. Title and tab views open other activities, and the menu icon opens a
 * popup whose entries are told apart by their position in mItems. Tapping a row opens the chat; a
 * child click or long press can delete a row after confirmation, and a long press on a friend also
 * lets the user edit the note name.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View

import cn.jpush.im.android.api.model.UserInfo

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.ImChatActivity
import com.zennoren.apk.xcnet.activity.ImCodeActivity
import com.zennoren.apk.xcnet.activity.ImContactsActivity
import com.zennoren.apk.xcnet.activity.ImFriendActivity
import com.zennoren.apk.xcnet.activity.ImGroupActivity
import com.zennoren.apk.xcnet.activity.ImVerifyActivity
import com.zennoren.apk.xcnet.adapter.MessageAdapter
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JConversation
import com.zennoren.apk.xcnet.im.OnChatOfflineListener
import com.zennoren.apk.xcnet.im.OnConversationEventListener
import com.zennoren.apk.xcnet.im.OnUnReadVerifyListener
import com.zennoren.apk.xcnet.util.CustomScanUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.base.BaseFragment
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.util.StatusBarUtil
import com.zendarel.kotlin.warp.createBadgeView
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.view.HintPopupWindow
import kotlinx.android.synthetic.main.fragment_message.*

class MessageFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, OnConversationEventListener, OnChatOfflineListener,
        OnUnReadVerifyListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener, BaseQuickAdapter.OnItemLongClickListener {

    // Built once and shared with the popup, so the tag found in onClick can be looked up here; the
    // order of this list fixes which action each index 0 to 3 runs.
    private val mItems: List<HintPopupWindow.Item> by lazy { getPopItem() }

    // Created on the first untagged click, with this fragment as listener, so popup item clicks
    // come back through onClick.
    private val mPopupWindow: HintPopupWindow by lazy { HintPopupWindow(activity).build(mItems, this) }

    private val mAdapter: MessageAdapter by lazy { MessageAdapter(mGlide) }

    override fun getLayout(): Int {
        return R.layout.fragment_message
    }

    // Pads ll_message for the status bar; if inflation gives null, the safe call passes null
    // through.
    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutView = super.getLayoutView(inflater, layout)
        StatusBarUtil.setViewPadding(layoutView?.findViewById(R.id.ll_message))
        return layoutView
    }

    // Every click, child-click and long-click source is routed to this fragment's own handlers.
    override fun setListener() {
        super<BaseFragment>.setListener()
        iv_title_menu.setOnClickListener(this)
        iv_title_list.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        tv_group.setOnClickListener(this)
        tv_verification.setOnClickListener(this)
        mAdapter.setOnItemChildClickListener(this)
        mAdapter.onItemClickListener = this
        mAdapter.onItemLongClickListener = this
    }

    // Registration here is paired with the unregistration in onDestroy; the empty view is shown
    // while the adapter holds no conversations.
    override fun onViewCreatedPost(arguments: Bundle?) {
        super<BaseFragment>.onViewCreatedPost(arguments)
        rv_message.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(rv_message)
        mAdapter.setEmptyView(getEmptyView())
        IMHelper.registerChatOfflineListener(this)
        IMHelper.registerUnReadVerifyListener(this)
        IMHelper.registerConversationListener(this)
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super<BaseFragment>.initFragment(savedInstanceState, args)
    }

    // Listeners stay registered until onDestroy, which is why the callbacks that touch views reach
    // them through safe calls.
    override fun onDestroy() {
        super<BaseFragment>.onDestroy()
        IMHelper.unregisterChatOfflineListener(this)
        IMHelper.unregisterUnReadVerifyListener(this)
        IMHelper.unregisterConversationListener(this)
    }

    override fun getEmptyView(): View? {
        return DefaultView(activity, "还没有人给你发消息", "赶紧去和小伙伴们分享购物的乐趣吧", R.drawable.ic_default_message)
    }

    override fun onClick(v: View?) {
        when {
            v == iv_title_list -> startActivity(ImContactsActivity::class.java)
            // These two views are matched by id from com.zennoren.apk.yybb.R, while the others are
            // matched by view instance.
            v?.id == com.zennoren.apk.yybb.R.id.tv_verification -> startActivity(ImVerifyActivity::class.java)
            v?.id == com.zennoren.apk.yybb.R.id.tv_group -> startActivity(ImGroupActivity::class.java)
            v == tv_search -> startActivity(ImFriendActivity::class.java)
            else -> {
                // views without a tag open the popup menu, menu items carry their Item as tag
                val tag = v?.tag ?: run {
                    mPopupWindow.showPopupWindow(v, true)
                    return
                }
                // indexOf gives -1 for a tag not in mItems, which matches no branch, so nothing
                // happens; for example the third item gives 2 and opens contacts with "value" = 2.
                when (mItems.indexOf(tag)) {
                    0 -> {
                        // 扫一扫
                        CustomScanUtil.startScan(activity)
                    }
                    1 -> {
                        // 发起单聊
                        startActivity(ImContactsActivity::class.java, "value", 1)
                    }
                    2 -> startActivity(ImContactsActivity::class.java, "value", 2) // 发起群聊
                    3 -> {
                        // 我的二维码
                        startActivity(ImCodeActivity::class.java)
                    }
                }
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The cast drops positions that do not hold a JConversation; the confirmed removal only
        // changes the adapter's list, and nothing here calls IMHelper.
        val conversation = adapter?.getItem(position) as? JConversation ?: return
        SheetActionDialog.showConfirm(activity, "确定删除对话？") {
            mAdapter.remove(conversation)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val conversation = adapter?.getItem(position) as? JConversation ?: return
        // The chat screen gets the conversation's chatInfo under the "value" extra.
        startActivity(ImChatActivity::class.java, "value", conversation.chatInfo)
    }

    override fun onRefresh() {
        // Only asks IMHelper to refresh; the new list comes back through onConversationEvent.
        IMHelper.onConversationRefresh()
    }

    override fun onConversationEvent(list: MutableList<JConversation>?) {
        LogUtil.e("onConversationEvent", " --> ${System.currentTimeMillis()}")
        // A null list becomes an empty one, so the empty view appears instead of stale rows.
        mAdapter.setNewData(list ?: ArrayList())
    }

    override fun onUnReadVerify(count: Int) {
        // Safe call because the event can arrive when no view is attached.
        tv_verification?.createBadgeView(count, offsetX = 5, offsetY = 10)
    }

    // The order here must match the indices handled in onClick.
    private fun getPopItem(): MutableList<HintPopupWindow.Item> {
        val list = ArrayList<HintPopupWindow.Item>()
        list.add(HintPopupWindow.Item(R.drawable.ic_im_sys, "扫一扫        "))
        list.add(HintPopupWindow.Item(R.drawable.ic_im_create_singel, "发起单聊    "))
        list.add(HintPopupWindow.Item(R.drawable.ic_im_create_group, "发起群聊    "))
        list.add(HintPopupWindow.Item(R.drawable.ic_im_add_friend, "我的二维码"))
        return list
    }

    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int): Boolean {
        // Returning true consumes the long press even when the item is not a conversation.
        val conversation = adapter?.getItem(position) as? JConversation ?: return true
        val info: Any? = conversation.mConversation?.targetInfo
        val datas = if (info is UserInfo && info.isFriend) {
            // 好友
            arrayOf("删除对话", "修改备注")
        } else {
            arrayOf("删除对话")
        }
        // The dialog has a second entry only when info is a friend UserInfo, so any pos other than
        // 0 means the cast below holds.
        MaterialListDialog.show(activity, datas) { _, pos ->
            if (pos == 0) {
                SheetActionDialog.showConfirm(activity, "确定删除对话？") {
                    mAdapter.remove(conversation)
                }
            } else {
                val info = info as UserInfo
                EditNormalDialog.showSingle(activity, "修改备注", info.displayName, "请输入备注信息") {
                    // The edited text becomes the friend's note name through IMHelper.
                    IMHelper.updateNoteName(info, it)
                }
            }
        }
        return true
    }


    override fun onChatOfflineChange(status: Int) {
        // ll_loading visibility depends only on whether status equals 1.
        ll_loading?.setGone(status != 1)
        // -1 and 0 show the connecting text and 2 shows the account error; 1 and any other value
        // leave the text unchanged.
        when (status) {
            -1, 0 -> tv_loading_status?.text = "正在连接聊天服务器..."
            1 -> {
            }
            2 -> tv_loading_status?.text = "聊天账号出错,请联系客服..."
        }
    }

    companion object {
        fun newInstance(): Fragment {
            val fragment = MessageFragment()
            // An empty Bundle means arguments is never null for this fragment.
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
