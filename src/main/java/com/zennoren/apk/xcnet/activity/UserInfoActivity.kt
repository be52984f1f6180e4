/*
 * Shows the signed-in user's profile and routes each row to a screen that edits it.
 * loadNetworkData requests userGetBaseInfo, and onHttpSuccess caches the reply in mUserCustInfo
 * and fills the labels and avatar. onBindClick reads that cache to seed the edit screens. Each
 * screen it launches uses a request code that onActivityResult maps to a follow-up: 0 uploads a
 * cropped avatar, 1 and 4 reload the profile, and 2 finishes with result 3. A switch stores the
 * "message" preference and adds or removes the push alias to match.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.UserCustInfo
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.fragment.UserCenterFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.UploadImageCallback
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.jpush.JpushConfig
import com.zennoren.apk.xcnet.widget.CircleImageView
import com.zennoren.apk.xcnet.widget.SwitchButton
import com.zendarel.filepicker.FilePicker
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.apply
import com.zendarel.kotlin.widget.loader.LoaderTextView

import java.util.ArrayList

/**
 * 用户信息页面
 */
class UserInfoActivity : BaseSignActivity(), SwitchButton.OnCheckedChangeListener {

    /**
     * Null until the first userGetBaseInfo reply arrives. Clicks before then pass null values to
     * the edit screens, and the real-name row falls through to an empty toast.
     */
    private var mUserCustInfo: UserCustInfo? = null

    override fun getLayout(): Int {
        return R.layout.activity_user_info
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.user_info)
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // Restores the switch from the same "message" key that onCheckedChanged writes, and is
        // false when the key was never set.
        val boolean = mPreferences.getBoolean("message", false)
        findViewById<SwitchButton>(R.id.sb_message).isChecked = boolean
    }

    override fun setListener() {
        super.setListener()
        findViewById<SwitchButton>(R.id.sb_message)?.setOnCheckedChangeListener(this)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        mHttpUtil.execute(HttpItem("userGetBaseInfo", tokenMap()), this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 comes from the avatar crop picker. Only the presence of data is checked
        // here, not resultCode, and a null crop file ends the handling.
        if (requestCode == 0 && data != null) {
            val file = FilePicker.getUCropFile(data) ?: return
            val httpItems = ArrayList<HttpItem>()
            // The image upload and the userModifyHeadPortrait call go in one execute, with the
            // image item first. The lambda then posts an event tagged for UserCenterFragment.
            httpItems.add(HttpItem.createImageHttp(file, mToken))
            httpItems.add(HttpItem("userModifyHeadPortrait"))
            mHttpUtil.execute(httpItems, UploadImageCallback(this, findViewById<CircleImageView>(R.id.iv_header)) { _, _ ->
                this@UserInfoActivity.postEvent(EventMessage(tags = arrayOf(UserCenterFragment::class.java)))
            })
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Code 2 is the password edit. On success the user sees a toast, and the activity
            // finishes with result 3, the same result logout uses.
            showToast(getString(R.string.login_change_hit))
            finishAndResult(3)
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Code 1 is the default for edit screens (email, pay password, and phone when one is
            // on record), so their success only reloads the profile.
            mHttpUtil.execute(HttpItem("userGetBaseInfo", tokenMap()), this)
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // Code 4 is the nickname edit, which also posts an event tagged for UserCenterFragment
            // after reloading.
            mHttpUtil.execute(HttpItem("userGetBaseInfo", tokenMap()), this)
            this.postEvent(EventMessage(tags = arrayOf(UserCenterFragment::class.java)))
        }
    }

    /**
     * Opens UserEditActivity with the field type and current value. The exception is type 5 with a
     * null or empty value, which opens VerificationActivity instead. Example: the phone row with
     * no phone gives type 5 and null, so TextUtils.isEmpty is true and verification starts. With a
     * phone on record it opens the editor under code 1.
     */
    private fun startEditActivity(type: Int, value: String? = "", code: Int = 1) {
        if (type == 5 && TextUtils.isEmpty(value)) {
            startActivityForResult(VerificationActivity::class.java)
        } else {
            val intent = Intent(this, UserEditActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("value", value)
            startActivityForResult(intent, code)
        }
    }

    fun onBindClick(v: View?) {
        // Compares the clicked view against each bound view in turn. The first equal one chooses
        // the action, and an unmatched view does nothing.
        when (v) {
            // Request code 0 ties the square crop result to the upload branch in onActivityResult.
            findViewById<CircleImageView>(R.id.iv_header) -> FilePicker.from(this).chooseUCrop(FilePicker.U1X1, 0).start()
            findViewById<LinearLayout>(R.id.ll_code) -> startActivity(UserCodeActivity::class.java)
            findViewById<TextView>(R.id.tv_address) -> startActivity(AddressActivity::class.java)
            findViewById<Button>(R.id.bt_logout) -> SheetActionDialog.show(this, arrayOf("切换账号", "退出登录")) { position ->
                if (position == 0) startActivity(ChangeAccountActivity::class.java)
                else logout()
            }
            findViewById<TextView>(R.id.tv_password) -> startEditActivity(3, code = 2)
            findViewById<LinearLayout>(R.id.ll_nick) -> startEditActivity(1, mUserCustInfo?.custCustomerVo?.nick_name, 4)
            findViewById<LinearLayout>(R.id.ll_email) -> startEditActivity(2, mUserCustInfo?.custCustomerVo?.email)
            findViewById<TextView>(R.id.tv_pay_pwd) -> startEditActivity(4, mUserCustInfo?.custCustomerVo?.phone)
            findViewById<LinearLayout>(R.id.ll_phone) -> startEditActivity(5, mUserCustInfo?.custCustomerVo?.phone)
            findViewById<TextView>(R.id.tv_bank) -> startActivity(BankCardActivity::class.java, "type", 3)
            // Passes the cached sex as the "type" extra, which UserGenderActivity reads to
            // preselect a button. It may be null before the profile loads.
            findViewById<LinearLayout>(R.id.ll_gender) -> startActivityForResult(UserGenderActivity::class.java, "type", mUserCustInfo?.custCustomerVo?.sex)
            findViewById<LinearLayout>(R.id.ll_real) -> {
                // If isOpenActivity is true, real-name entry opens directly. If isAlert is true,
                // the server message is shown first and entry opens on confirm. Otherwise only the
                // message is toasted.
                if (mUserCustInfo?.isOpenActivity == true) {
                    startActivityForResult(RealNameActivity::class.java)
                } else if (mUserCustInfo?.isAlert == true) {
                    NormalDialog.showAlert(this, mUserCustInfo?.message) {
                        startActivityForResult(RealNameActivity::class.java)
                    }
                } else {
                    showToast(mUserCustInfo?.message ?: "")
                }
            }
            findViewById<TextView>(R.id.tv_private) -> {
                val extras = IntentMenu("隐私政策")
                val intent = MicroWebActivity.createIntent(this, "file:///android_asset/html/privacy.html", extras)
                startActivity(intent)
            }
            findViewById<TextView>(R.id.tv_protocol) -> {
                val extras = IntentMenu("用户协议")
                val intent = MicroWebActivity.createIntent(this, "file:///android_asset/html/protocol.html", extras)
                startActivity(intent)
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Only the first response is read. If it holds no UserCustInfo, the cache and views stay
        // as they were.
        val data = responses[0].getData<UserCustInfo>() ?: return
        mUserCustInfo = data
        findViewById<TextView>(R.id.tv_real).text = mUserCustInfo?.text
        findViewById<TextView>(R.id.tv_acc).text = mUserCustInfo?.custCustomerVo?.userId
        findViewById<TextView>(R.id.tv_nick).text = mUserCustInfo?.custCustomerVo?.nick_name
        findViewById<TextView>(R.id.tv_phone).text = mUserCustInfo?.custCustomerVo?.phone
        findViewById<TextView>(R.id.tv_email).text = mUserCustInfo?.custCustomerVo?.email
        findViewById<LoaderTextView>(R.id.tv_user).text = String.format("Hi,%s", mUserCustInfo?.custCustomerVo?.nick_name)
        findViewById<LoaderTextView>(R.id.tv_level).text = mUserCustInfo?.levelName
        findViewById<TextView>(R.id.tv_gender).text = mUserCustInfo?.custCustomerVo?.sexName
        mGlide.loadBitmap(mUserCustInfo?.custCustomerVo?.pf_path, findViewById<CircleImageView>(R.id.iv_header), R.drawable.ic_user_head)
    }

    private fun logout() {
        IMHelper.logout()
        finishAndResult(3)
    }

    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        // The preference is written first so initActivity restores this state next time. Turning
        // the switch off deletes the push alias. Turning it on sets the alias again from the
        // stored "jpush_alias" string, which is empty if none was saved.
        mPreferences.apply("message", isChecked)
        if (!isChecked) {
            JpushConfig.getInstance(this).deleteAlias()
        } else {
            val jpushAlias = mPreferences.getString("jpush_alias", "")
            JpushConfig.getInstance(this).setAlias(jpushAlias)
        }
    }
}
