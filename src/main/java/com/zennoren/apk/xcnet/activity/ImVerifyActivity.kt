/*
 * Lists IM verification requests and lets the user accept, delete or open each one. Nothing is
 * fetched directly here: setListener registers this activity with IMHelper, and a refresh asks
 * IMHelper to reload. Results come back through onVerifyChange, which fills the adapter. onDestroy
 * unregisters the activity, so IMHelper stops calling back into a finished screen.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ImVerifyAdapter
import com.zennoren.apk.xcnet.base.BaseImRecycleActivity
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JVerify
import com.zennoren.apk.xcnet.im.OnVerifyChangeListener
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.warp.startActivity

/**
 * @描述 验证消息
 */
class ImVerifyActivity : BaseImRecycleActivity(), OnVerifyChangeListener {

    private val mAdapter: ImVerifyAdapter by lazy {
        ImVerifyAdapter(mGlide)
    }

    override fun getActivityTitle(intent: Intent?): String {
        return "验证消息"
    }

    override fun setListener() {
        super.setListener()
        IMHelper.resetVerify()
        IMHelper.registerVerifyChangeListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        IMHelper.unregisterVerifyChangeListener(this)
    }


    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getEmptyView(): View? {
        return DefaultView(this)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // Only a refresh asks IMHelper for data, but every call marks loading, and onVerifyChange
        // ends that state.
        if (isRefresh()) {
            IMHelper.onVerifyRefresh()
        }
        statusManager.onHttpStart()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val info = adapter?.getItem(position) as? JVerify
        if (info != null) {
            // The group check must come before the plain tv_add_btn check, or group invitations
            // would be accepted as friend requests by userName.
            if (view != null && view.id == R.id.tv_add_btn && info.isGroup) {
                //群
                IMHelper.acceptGroupInvitation(info)
            } else if (view != null && view.id == R.id.tv_add_btn) {
                //好友
                IMHelper.acceptInvitation(info.userName)
            } else if (view != null && view.id == R.id.bt_delete) {
                SheetActionDialog.showConfirm(this, "确定删除验证?") {
                    IMHelper.remove(info)
                }
            } else {
                // Taps outside the buttons open the profile screen with the whole JVerify, which
                // there drives accept and reject.
                startActivity(this, ImUserInfoActivity::class.java, "JVerify", info)
            }
        }
    }

    override fun onVerifyChange(list: MutableList<JVerify>) {
        statusManager.onHttpFinish()
        // Replaces the whole list with what IMHelper sends rather than appending a page.
        mAdapter.setNewData(list)
    }

}
