/*
 * Searches IM users by the trimmed search-box text and shows at most two results in two fixed
 * result slots. Each slot shows a name, sex, a member/shop label, an avatar, and an add button
 * that is hidden for existing friends. onBindClick handles both the search trigger and the two add
 * buttons. An add button carries its result's id in its tag, and that id goes with the typed
 * verification message to IMHelper.sendInvitation. Every search reports back through
 * mInfoCallback, which clears both slots before refilling them.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Spinner
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JUser
import com.zennoren.apk.xcnet.im.OnUserListCallback
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.LabelView
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.widget.loader.LoaderImageView
import com.zendarel.kotlin.widget.loader.LoaderTextView

class ImFriendActivity : BaseTitleActivity() {

    /**
     * Both search calls share this callback. Hiding both slots first keeps results from the
     * previous search from lingering. Only the first two users are shown: with three users the
     * third is dropped, and with one user the early return after slot 1 leaves slot 2 hidden.
     */
    private val mInfoCallback = object : OnUserListCallback {
        override fun onSuccess(user: MutableList<JUser>) {
            findViewById<FrameLayout>(R.id.rl_add_friend_1).visibility = View.GONE
            findViewById<FrameLayout>(R.id.rl_add_friend_2).visibility = View.GONE
            if (user.isNotEmpty()){
                findViewById<LoaderTextView>(R.id.tv_search_name_1).text = user[0].displayName
                findViewById<LoaderTextView>(R.id.tv_search_sex_1).text = user[0].sex
                val button = findViewById<Button>(R.id.bt_search_add_1)
                // onBindClick reads this tag back as the invitation target.
                button.tag = user[0].id
                // ids starting with "u_" are members, all others are shops
                findViewById<LabelView>(R.id.lv_friend_1).setText(if (user[0].id.startsWith("u_")) "会员" else "商家")
                // Results that are already friends get no button, so no invitation can be sent to
                // them.
                button.visibility = if (user[0].isFriend) View.GONE else View.VISIBLE
                mGlide.loadBitmap(user[0].avatarFilePath, findViewById<LoaderImageView>(R.id.iv_search_header_1))
                findViewById<FrameLayout>(R.id.rl_add_friend_1).visibility = View.VISIBLE
                if (user.size < 2){
                    return
                }
                findViewById<LoaderTextView>(R.id.tv_search_name_2).text = user[1].displayName
                findViewById<LoaderTextView>(R.id.tv_search_sex_2).text = user[1].sex
                val button2 = findViewById<Button>(R.id.bt_search_add_2)
                button2.tag = user[1].id
                findViewById<LabelView>(R.id.lv_friend_2).setText(if (user[1].id.startsWith("u_")) "会员" else "商家")
                button2.visibility = if (user[1].isFriend) View.GONE else View.VISIBLE
                mGlide.loadBitmap(user[1].avatarFilePath, findViewById<LoaderImageView>(R.id.iv_search_header_2))
                findViewById<FrameLayout>(R.id.rl_add_friend_2).visibility = View.VISIBLE
            } else{
                // An empty list means nothing matched, and both slots stay hidden.
                showToast("用户不存在，请检查")
            }
        }
    }

    override fun getTitleBarType() = 6

    override fun getLayout() = R.layout.activity_im_friend

    override fun getActivityTitle(intent: Intent?) = getString(R.string.im_add_friend)

    /**
     * Any view other than the two add buttons, including null, starts a search.
     */
    fun onBindClick(v: View?){
        if (v?.id == com.zennoren.apk.yybb.R.id.bt_search_add_1 || v?.id == com.zennoren.apk.yybb.R.id.bt_search_add_2){
            // A tag that is not a String gives an empty name.
            val name = v?.tag as? String ?: ""
            EditNormalDialog.showSingle(this, "验证消息", null, "请输入验证信息", false){
                // it is the text entered in the dialog, sent as the verification message.
                IMHelper.sendInvitation(name, it)
            }
            return
        }

        val text = findViewById<DelEditText>(R.id.ed_search_user).getTextTrim()
        val spinner = findViewById<Spinner>(R.id.sp_friend_type)
        // isShop is used only in the else branch. Spinner position 1 gives false and position 2
        // gives true, while position 0 searches without the flag.
        val isShop = spinner.selectedItemPosition == 2
        if (spinner.selectedItemPosition == 0){
            IMHelper.searchUser(text, mInfoCallback)
        } else{
            IMHelper.searchUser(text, isShop, mInfoCallback)
        }
    }
}
