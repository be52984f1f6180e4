/*
 * Shows the signed-in IM user's name, id, avatar and a QR bitmap made by JUser at 240dp square.
 * When IMHelper has no user info, it shows an offline toast and leaves every view unfilled.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JUser
import com.zennoren.apk.xcnet.widget.CircleImageView
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.showToast

/**
 * The signed-in IM user's card: head, name, user name and the QR code ("cxc://im?userName=...")
 * that the app's scanner opens as this user's profile.
 */
class ImCodeActivity : BaseTitleActivity() {

    override fun getLayout() = R.layout.activity_im_code

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.im_code_title)

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // This check comes first because everything after it reads JUser.self(). On failure the
        // activity stays open with empty views.
        if (IMHelper.getUserInfo() == null) {
            showToast("IM已离线,请先登录后操作")
            return
        }
        val user = JUser.self()
        findViewById<TextView>(R.id.tv_code_name).text = user.getDisplayName()
        findViewById<TextView>(R.id.tv_code_id).text = user.getId()
        mGlide.loadBitmap(user.getAvatarFilePath(), findViewById<CircleImageView>(R.id.iv_code_head), R.drawable.ic_user_head)
        // The bitmap size is 240dp converted to pixels for this screen.
        findViewById<ImageView>(R.id.iv_code_qr).setImageBitmap(user.getBitmap(DisplayUtil.dp2px(this, 240f)))
    }
}
