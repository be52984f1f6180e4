/*
 * Lists the accounts kept on the device and lets the user add, switch to or delete one. The list
 * comes from LocalAccountUtil at startup, and child-view taps on a row pick the action. A switch
 * runs four requests in one queue, phoneLogin then qryCustType, userGetMyIndexInfo and imPwd, and
 * onNextRequest hands each token forward. The queue callbacks show and dismiss loading, and on
 * failure they clean up the stored account and the push alias. mLocalAccount holds the last tapped
 * row, so the delete dialog and the error handler act on that account.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ChangeAccountAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseTitleActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.multi.AccountMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.jpush.JpushConfig
import com.zennoren.apk.xcnet.util.LocalAccountUtil
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.prompt.PromptUtil
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.showToast

class ChangeAccountActivity : BaseTitleActivity(), BaseQuickAdapter.OnItemChildClickListener, QueueCallback {

    private var mLocalAccount: AccountMultiItem? = null
    /**
     * Lazy so the adapter is built on first use, after mGlide is available to pass in.
     */
    private val mAdapter: ChangeAccountAdapter by lazy { ChangeAccountAdapter(mGlide) }

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.change_account)

    override fun getLayout(): Int = R.layout.activty_change_account

    override fun setListener() {
        super.setListener()
        mAdapter.onItemChildClickListener = this
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        findViewById<RecyclerView>(R.id.rv_account).layoutManager = LinearLayoutManager(this)
        val dp2px = DisplayUtil.dp2px(this, 12f)
        findViewById<RecyclerView>(R.id.rv_account).addItemDecoration(BaseHolderAdapter.SpaceItemDecoration(dp2px, true))
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_account))
        LocalAccountUtil.getList {
            mAdapter.addData(it)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The row is stored before branching because the delete lambda and onHttpError read
        // mLocalAccount later, not the local item.
        val item = adapter?.getItem(position) as? AccountMultiItem ?: return
        mLocalAccount = item
        if (view?.id == R.id.card_add_account) {
            mApplication?.finishActivity(LoginActivity::class.java)
            return
        } else if (view?.id == R.id.ll_change_account && mLocalAccount?.isSelf == true) {
            return
        } else if (view?.id == R.id.ll_change_account && mLocalAccount?.isSelf == false) {
            // The platform value comes from the shop_user_id preference, or an empty string when
            // it is not set.
            val platform = mPreferences.getString("shop_user_id", "") ?: ""
            val userName = mLocalAccount?.userName
            val password = mLocalAccount?.password
            val login = mapOf("userId" to userName, "userPwd" to password, "platform" to platform)
            // Requests run in order; each one passes its token on to the next in onNextRequest
            val loginItem = HttpItem("phoneLogin", login)
            val customer = HttpItem("qryCustType")
            val index = HttpItem("userGetMyIndexInfo")
            val im = HttpItem("imPwd")
            mHttpUtil.execute(arrayListOf(loginItem, customer, index, im), this)
            return
        }
        // Any child view other than the add card and the switch area, such as a delete control,
        // ends here and asks for confirmation before removing the row from both the adapter and
        // local storage.
        NormalDialog.showConfirm(this, "是否删除该账户?") {
            mAdapter.remove(mLocalAccount)
            LocalAccountUtil.delete(mLocalAccount)
        }
    }

    override fun onHttpStart(queue: HttpQueue) {
        PromptUtil.showLoading(this, getString(R.string.loading_hit))
    }

    override fun onHttpError(queue: HttpQueue, e: Throwable) {
        // Index 0 is the phoneLogin item. If login itself succeeded, only a later step failed, so
        // just the error message is shown, with a fallback text when it is null.
        if (queue.queue[0].isSuccess) {
            showToast(e.message ?: "未知错误")
        } else {
            showToast("切换账号失败,请重新手动登录")
            JpushConfig.getInstance(this).deleteAlias()
            LocalAccountUtil.delete(mLocalAccount)
            mApplication?.finishActivity(LoginActivity::class.java)
        }
    }

    override fun onHttpFinish(queue: HttpQueue) {
        PromptUtil.dismiss(this)
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // A response that is not a BaseResponse stops the chain. Otherwise a successful step fills
        // in the next method's parameters from its token.
        val response = current.response as? BaseResponse ?: return false
        if (current.method == "phoneLogin" && response.isSuccess) {
            queue.setParameters("qryCustType", response.token)
        }
        if (current.method == "qryCustType" && response.isSuccess) {
            queue.setParameters("userGetMyIndexInfo", mapOf("token" to response.token))
        }
        if (current.method == "userGetMyIndexInfo" && response.isSuccess) {
            queue.setParameters("imPwd", mapOf("token" to response.token))
        }
        // The queue goes on only while the current response has status 1.
        return response.status == 1
    }

    override fun onHttpSuccess(queue: HttpQueue, responses: ArrayList<HttpItem>) {
        // Success is judged by the login item alone. If it did not succeed, the activity stays
        // open.
        if (!responses[0].isSuccess) return
        mApplication?.finishActivity(MainActivity::class.java)
    }

    /**
     * Callbacks count as active until the activity starts finishing.
     */
    override fun isActive(queue: HttpQueue): Boolean = !isFinishing
}
