/*
 * Shows an IM user's profile and, depending on how it was opened, lets the user handle a friend or
 * group request, add a friend, open the user's code page or start a chat. initActivity picks the
 * profile source from the launch intent. It either loads the user through IMHelper with a callback
 * or takes a ready JUser. Every path ends in setUserInfo, which stores the user in mInfo and sets
 * which action views show. onBindClick reads mInfo and mJVerify, so the code and chat actions do
 * nothing until a profile has arrived.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JUser
import com.zennoren.apk.xcnet.im.JVerify
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.startActivity
import kotlinx.android.synthetic.main.activity_im_user_info.*

/**
 * @描述 用户资料
 */
class ImUserInfoActivity : BaseTitleActivity() {

    private var mInfo: JUser? = null
    // Falls back to -1 when the extra is absent, so only an explicit 8 or 9 changes the button
    // rules in setUserInfo.
    private val mType: Int by lazy { intent?.getIntExtra("type", -1) ?: -1 }
    // Set when opened from a verification item; its userName and isGroup decide what the accept
    // and reject buttons act on.
    val mJVerify: JVerify? by lazy { intent?.getParcelableExtra<JVerify>("JVerify") }

    override fun getActivityTitle(intent: Intent?): String {
        return "用户资料"
    }

    override fun getTitleBarType(): Int {
        return 6
    }

    override fun getLayout(): Int {
        return R.layout.activity_im_user_info
    }

    override fun initActivity(intent: Intent?, savedInstanceState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedInstanceState, inflater)
        // Sources are tried in order: a verification with a non-empty userName, then a ready JUser
        // under "value", then a lookup by "user_name". With none of these the views stay unfilled.
        if (mJVerify != null && !TextUtils.isEmpty(mJVerify?.userName)) {
            IMHelper.getUserInfo(mJVerify?.userName) {
                // Only this path passes a real status; the other two leave it at the default 0.
                setUserInfo(it, mJVerify?.status)
            }
        } else if (intent != null && intent.hasExtra("value")) {
            setUserInfo(intent.getParcelableExtra("value"))
        } else if (intent != null && intent.hasExtra("user_name")) {
            IMHelper.getUserInfo(intent.getStringExtra("user_name")) {
                setUserInfo(it)
            }
        }
    }

    fun onBindClick(v: View?) {
        val userName = mJVerify?.userName
        // Rejecting asks for a reason first. Group requests are declined with the whole JVerify
        // and friend requests by userName, and the screen closes with a result only once IMHelper
        // calls back.
        if (v == bt_send_no && !TextUtils.isEmpty(userName)) {
            EditNormalDialog.showSingle(this, "拒绝申请", null, "请输入拒绝理由", false) {
                if (mJVerify?.isGroup == true) {
                    //群组
                    IMHelper.declineGroupInvitation(mJVerify, it) {
                        finishAndResult()
                    }
                } else {
                    //好友
                    IMHelper.declineInvitation(userName, it) {
                        finishAndResult()
                    }
                }
            }
        } else if (v == bt_send_ok && !TextUtils.isEmpty(userName)) {
            if (mJVerify?.isGroup == true) {
                //群组
                IMHelper.acceptGroupInvitation(mJVerify)
            } else {
                //好友
                IMHelper.acceptInvitation(userName)
            }
        } else if (v == bt_add_friend) {
            EditNormalDialog.showSingle(this, "好友申请", null, "请输入申请理由", false) {
                // Without a verification, the target falls back to the "user_name" extra.
                IMHelper.sendInvitation(userName ?: intent?.getStringExtra("user_name"), it) {
                    finishAndResult()
                }
            }
        } else if (v == ll_code && mInfo != null) {
            startActivity(this, ImCodeActivity::class.java, "value", mInfo!!)
        } else if (v == bt_send_msg && mInfo != null) {
            startActivity(this, ImChatActivity::class.java, "value", mInfo?.chatInfo)
        }
    }

    private fun setUserInfo(info: JUser?, status: Int? = 0) {
        mInfo = info
        tv_user.text = info?.displayName
        tv_acc.text = info?.id
        tv_phone.text = info?.phone
        tv_email.text = info?.email
        tv_gender.text = info?.sex
        mGlide.loadBitmap(info?.avatarFilePath, iv_header)
        // Type 8 toggles the chat and add-friend buttons by friendship, type 9 leaves the layout
        // as it is, and any other type also toggles the accept/reject row.
        if (mType == 8) {
            findViewById<View>(R.id.bt_send_msg).setGone(info?.isFriend)
            findViewById<View>(R.id.bt_add_friend).setGone(info != null && !info.isFriend)
        } else if (mType != 9) {
            findViewById<View>(R.id.bt_send_msg).setGone(info?.isFriend)
            // The flag is true only for a loaded non-friend with status exactly 0; status 1 or
            // null gives false.
            findViewById<View>(R.id.ll_send_bts).setGone(!(info == null || info.isFriend || status == null || status != 0))
        }
    }

}
