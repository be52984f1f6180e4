/*
 * Shows one chat group's details: a four-column grid of members, with the group settings in a
 * footer view added below them. Loading asks IMHelper for the group by mId, and the
 * OnGroupInfoListener callbacks onStart and onSuccess drive the status view, fill the adapter,
 * keep the GroupInfo in mGroup and set up the footer. Clicks on the footer rows rename the group,
 * change its avatar through a picker whose result comes back in onActivityResult, open the group
 * code screen, or leave or ask to join the group. Join mode applies when mType is 8 and the
 * current user is not in the member list.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jpush.im.android.api.model.GroupInfo

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ImGroupMemberAdapter
import com.zennoren.apk.xcnet.base.BaseImRecycleActivity
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JGroupMember
import com.zennoren.apk.xcnet.im.JUser
import com.zennoren.apk.xcnet.im.OnBasicCallback
import com.zennoren.apk.xcnet.im.OnGroupInfoListener
import com.zennoren.apk.xcnet.widget.SwitchButton
import com.zendarel.filepicker.FilePicker
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.setParentGone
import com.zendarel.kotlin.warp.startActivity

class ImGroupMemberActivity : BaseImRecycleActivity(), View.OnClickListener, OnGroupInfoListener, SwitchButton.OnCheckedChangeListener {

    private val mAdapter by lazy { ImGroupMemberAdapter(mGlide) }
    private var mGroup: GroupInfo? = null
    /**
     * Read from the "type" extra, or -1 when it is missing; the value 8, together with the user
     * not being a member, selects join mode.
     */
    private val mType by lazy { intent?.getIntExtra("type", -1) ?: -1 }
    /**
     * Group id from the "value" extra, or 0 when it is missing; every IMHelper call on this screen
     * passes it.
     */
    internal val mId by lazy { intent?.getLongExtra("value", 0L) ?: 0L }

    override fun getActivityTitle(intent: Intent?): String {
        return "群组信息"
    }

    override fun openRefresh(): Boolean {
        return false
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 4)
    }

    /**
     * Root of the footer settings layout, assigned in getLayoutView so findViewById can search it.
     */
    private var mFooter: View? = null

    /**
     * Falls back to the footer when the activity's own views have no match, so footer rows can be
     * found by id like ordinary content views.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View?> findViewById(id: Int): T = super.findViewById<T>(id) ?: mFooter?.findViewById<View>(id) as T

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        // Inflated without a parent and kept in mFooter before the adapter takes it as a footer.
        val inflate = inflater.inflate(R.layout.layout_im_group_member, null).also { mFooter = it }
        val layoutView = super.getLayoutView(inflater, layout)
        mAdapter.addFooterView(inflate)
        return layoutView
    }

    override fun setListener() {
        super.setListener()
        findViewById<SwitchButton>(R.id.sb_group_msg).setOnCheckedChangeListener(this)
        findViewById<LinearLayout>(R.id.ll_group_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_code).setOnClickListener(this)
        findViewById<Button>(R.id.bt_group_exit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_group_head).setOnClickListener(this)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // The keyword and paging arguments are ignored, because one call loads the whole group and
        // the results return through onStart and onSuccess.
        IMHelper.getGroupInfo(mId, this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 200 is the request code the picker is started with in onClick. If mGroup has not loaded
        // yet, the null-safe call skips the avatar upload.
        if (requestCode == 200 && data != null && resultCode == RESULT_OK) {
            val uCropFile = FilePicker.getUCropFile(data)
            mGroup?.updateAvatar(uCropFile, "png", object : OnBasicCallback("更改头像成功", "更改头像失败") {
                override fun gotResult(code: Int, msg: String?) {
                    super.gotResult(code, msg)
                    // The header image is refreshed only on result code 0.
                    if (code == 0)
                        mGlide.loadBitmap(uCropFile, findViewById<ImageView>(R.id.iv_group_head))
                }
            })
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(R.id.ll_group_head)) {
            FilePicker.from(this)
                    .chooseMedia()
                    .uCropConfig(FilePicker.U1X1)
                    .onlyShowImages()
                    .requestCode(200)
                    .start()
        } else if (v == findViewById<LinearLayout>(R.id.ll_group_code)) {
            startActivity(this, ImCodeActivity::class.java, "groupId", mId)
        } else if (v == findViewById<LinearLayout>(R.id.ll_group_name)) {
            EditNormalDialog.showSingle(this, "修改群名称", null, "请输入新的名称", false) {
                // The new name is shown before the update request is sent, not after it succeeds.
                findViewById<TextView>(R.id.tv_group_name).text = it
                IMHelper.updateGroupName(mId, it)
            }
        } else if (v == findViewById<Button>(R.id.bt_group_exit)) {
            // The same button has two roles. For a non-member with type 8 it sends a join request
            // with the typed verification text. Otherwise it asks for confirmation, leaves the
            // group and finishes with a result.
            if (mType == 8 && !isOnGroup(mAdapter.data)) {
                EditNormalDialog.showSingle(this, "验证消息", null, "请输入验证信息", false) {
                    IMHelper.sendGroupInvitation(mId, it)
                }
            } else {
                SheetActionDialog.showConfirm(this, "是否退出群聊?") {
                    IMHelper.removeGroup(mId) { finishAndResult() }
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The safe cast turns any item that is not a JGroupMember into null, so the click is
        // ignored.
        val jGroupMember = adapter?.getItem(position) as? JGroupMember
        jGroupMember?.apply {
            val name = this.userName
            val bundle = Bundle()
            bundle.putInt("type", 8)
            bundle.putString("user_name", name)
            startActivity(this@ImGroupMemberActivity, ImUserInfoActivity::class.java, bundle)
        }
    }

    override fun onStart(id: Long) {
        statusManager.onHttpStart()
    }

    override fun onSuccess(group: GroupInfo?, list: MutableList<JGroupMember>) {
        statusManager.onHttpFinish()
        // Replaces the member list. The footer was added to the adapter separately, so it stays
        // below the new data.
        mAdapter.setNewData(list)
        mGroup = group
        findViewById<TextView>(R.id.tv_group_name).text = group?.groupName
        group?.avatarFile?.apply {
            if (this.exists())
                mGlide.loadBitmap(this, findViewById<ImageView>(R.id.iv_group_head))
        }
        // The switch is on only when noDisturb equals 1; any other value, or a null group, leaves
        // it off.
        findViewById<SwitchButton>(R.id.sb_group_msg).setCheckUnChange(group?.noDisturb == 1)
        // The exit button becomes usable only after the group data has arrived.
        findViewById<Button>(R.id.bt_group_exit).isClickable = true
        findViewById<Button>(R.id.bt_group_exit).isEnabled = true
        // Join mode hides the group code row and the row holding the no-disturb switch, disables
        // the name and head rows, and relabels the button. The else branch re-enables those two
        // rows but does not unhide the hidden ones.
        if (mType == 8 && !isOnGroup(list)) {
            findViewById<LinearLayout>(R.id.ll_group_code).setGone(false)
            findViewById<SwitchButton>(R.id.sb_group_msg).setParentGone(false)
            findViewById<LinearLayout>(R.id.ll_group_name).isClickable = false
            findViewById<LinearLayout>(R.id.ll_group_name).isEnabled = false
            findViewById<LinearLayout>(R.id.ll_group_head).isClickable = false
            findViewById<LinearLayout>(R.id.ll_group_head).isEnabled = false
            findViewById<Button>(R.id.bt_group_exit).text = "申请加入"
        } else {
            findViewById<LinearLayout>(R.id.ll_group_name).isClickable = true
            findViewById<LinearLayout>(R.id.ll_group_name).isEnabled = true
            findViewById<LinearLayout>(R.id.ll_group_head).isClickable = true
            findViewById<LinearLayout>(R.id.ll_group_head).isEnabled = true
        }
    }

    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        // Every toggle sends the new no-disturb state for mId right away.
        IMHelper.setGroupNoDisturb(mId, isChecked)
    }

    /**
     * Membership means some member's userName equals the current user's id; an empty list gives
     * false.
     */
    private fun isOnGroup(list: List<JGroupMember>): Boolean {
        val self = JUser.CREATOR.self()
        return list.any { it.userName == self.id }
    }
}
