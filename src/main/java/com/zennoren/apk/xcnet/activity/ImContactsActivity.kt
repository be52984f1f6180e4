/*
 * Shows the IM contact list and, depending on the mode in the "value" extra, lets the user open a
 * chat, pick members for a group, pick a forward target or view a profile. Contacts arrive through
 * the contacts-change listener registered in setListener and fill the sticky adapter. The listener
 * is unregistered in onDestroy. Row taps and long presses call IMHelper to remove friends or
 * change note names.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JChatInfo
import com.zennoren.apk.xcnet.im.JSticky
import com.zennoren.apk.xcnet.im.JUser
import com.zennoren.apk.xcnet.im.OnContactsChangeListener
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.message.commons.models.ISticky
import com.zendarel.message.sticky.DefaultStickyAdapter

import kotlinx.android.synthetic.main.activity_im_contacts.*

/**
 * 通讯录
 */
class ImContactsActivity: BaseTitleActivity(), View.OnClickListener, OnContactsChangeListener, DefaultStickyAdapter.OnItemClickListener, DefaultStickyAdapter.OnItemLongClickListener {

    // Modes read from the "value" extra; any other value behaves like TYPE_DEFAULT in the click
    // handlers.
    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_SINGLE = 1
        const val TYPE_GROUP = 2
        const val TYPE_FORWARD = 3
    }

    // Username left out of the list in forward mode; read once, on first use.
    private val mExclude: String by lazy { intent?.getStringExtra("user_name")?:"" }
    private val mSelect: Int by lazy { intent?.getIntExtra("value", TYPE_DEFAULT) ?:TYPE_DEFAULT}
    // The third argument is true only in group mode. It is created on first access and reads
    // cv_contacts, so it must not be touched before the layout exists.
    private val mAdapter: DefaultStickyAdapter by lazy { DefaultStickyAdapter(cv_contacts, mutableListOf(), mSelect == TYPE_GROUP) }

    override fun getLayout(): Int = R.layout.activity_im_contacts

    override fun getActivityTitle(intent: Intent?): String = "通讯录"

    override fun getRightTitle(intent: Intent?): String {
        return if (mSelect == TYPE_GROUP) "完成" else super.getRightTitle(intent)
    }

    override fun getTitleBarType(): Int = 6

    override fun setListener() {
        super.setListener()
        cv_contacts.setListener(this)
        mAdapter.setOnItemClickListener(this)
        mAdapter.setOnItemLongClickListener(this)
        IMHelper.registerContactsChangeListener(this)
    }

    override fun onRightClick(v: View) {
        val selectList = mAdapter.getSelectList()
        // With one selected contact this shows the toast. With two or more it creates the group,
        // and the callback opens the chat using the value the callback receives.
        if (selectList.isNullOrEmpty().or(selectList.size < 2)) {
            showToast("群聊必须包含2人以上")
        } else {
            IMHelper.createGroup(selectList) {
                startActivity(ImChatActivity::class.java, "value", it)
            }
        }
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // The literal 3 is TYPE_FORWARD, so the verification and group entries are hidden only
        // when forwarding.
        cv_contacts.setGroupVerifyVisibility(if (3 == mSelect) View.GONE else View.VISIBLE)
        cv_contacts.setAdapter(mAdapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops IMHelper from delivering contact lists to a destroyed activity.
        IMHelper.unregisterContactsChangeListener(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.ll_verification) {
            startActivity(ImVerifyActivity::class.java)
        } else if (v?.id == R.id.ll_group) {
            startActivity(ImGroupActivity::class.java)
        }else if(v?.id == R.id.search_title){
            startActivity(ImFriendActivity::class.java)
        }
    }

    override fun onContactsList(list: List<JSticky>) {
        cv_contacts.dismissLoading()
        // In forward mode, contacts whose username equals mExclude are dropped; other modes show
        // the list unchanged.
        val filter = if (mSelect == TYPE_FORWARD)list.filter { it.username != mExclude } else list
        mAdapter.setDate(filter)
    }

    // The delete and note buttons are checked first, in every mode. Mode-specific actions follow,
    // and everything else, including group mode, falls through to the profile screen.
    override fun onItemClick(position: Int, convertView: View?, friend: ISticky?) {
        if (convertView?.id == R.id.bt_delete && friend is JSticky) {
            SheetActionDialog.showConfirm(this, "确定删除好友?") {
                // Unlike the long-press path, only IMHelper is told; the adapter row stays until a
                // new contact list arrives.
                IMHelper.remove(friend)
            }
        } else if (convertView?.id == R.id.bt_note && friend is JSticky) {
            EditNormalDialog.showSingle(this, "修改备注", friend.user?.displayName, "请输入备注信息") {
                IMHelper.updateNoteName(friend.user, it)
            }
        } else if (TYPE_SINGLE == mSelect && friend is JSticky) {
            // A missing user gives empty name strings.
            val info = JChatInfo(friend.user?.userName ?: "", friend.user?.displayName ?: "")
            startActivity(ImChatActivity::class.java, "value", info)
        } else if (TYPE_FORWARD == mSelect && friend is JSticky) {
            NormalDialog.showConfirm(this, "确定转发消息给[${friend.displayName}]?") {
                val intent = Intent()
                intent.putExtra("value", friend.username)
                // Returns the chosen username to the caller under "value".
                finishAndResult(intent)
            }
        } else if(friend is JSticky) {
            startActivity(ImUserInfoActivity::class.java, "value", JUser(friend.user))
        }

    }

    override fun onItemLongClick(position: Int, convertView: View?, friend: ISticky?):Boolean {

        // Choice 0 deletes; any other choice edits the note name.
        MaterialListDialog.show(this@ImContactsActivity, "删除好友", "修改备注"){ _, type ->
            if (type == 0 && friend is JSticky) {
                SheetActionDialog.showConfirm(this@ImContactsActivity, "确定删除好友？") {
                    IMHelper.remove(friend)
                    mAdapter.remove(friend)
                }
            } else if(friend is JSticky){
                EditNormalDialog.showSingle(this@ImContactsActivity, "修改备注", friend.user?.displayName, "请输入备注信息") {
                    IMHelper.updateNoteName(friend.user, it)
                }
            }
        }
        // True marks the long press as handled.
        return true
    }
}
