/*
 * Lists the user's IM groups in an ImGroupAdapter, with data pushed by IMHelper through
 * OnGroupChangeListener rather than returned from a request. The listener is registered in
 * setListener and removed in onDestroy, which ties the callbacks to the activity's lifetime. A
 * load starts the status manager, and onGroupList or onError later finishes it. Tapping a row
 * opens the group chat, and tapping its delete button asks for confirmation before removing the
 * group.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ImGroupAdapter
import com.zennoren.apk.xcnet.base.BaseImRecycleActivity
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.im.JChatInfo
import com.zennoren.apk.xcnet.im.JGroup
import com.zennoren.apk.xcnet.im.OnGroupChangeListener
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.dialog.SheetActionDialog
import com.zendarel.kotlin.warp.startActivity

class ImGroupActivity : BaseImRecycleActivity(), OnGroupChangeListener {

    private val mAdapter by lazy { ImGroupAdapter(mGlide) }

    override fun getActivityTitle(intent: Intent?): String {
        return "我的群组"
    }

    override fun setListener() {
        super.setListener()
        IMHelper.registerGroupChangeListener(this)
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getEmptyView(): View? = DefaultView(this)

    /**
     * Only a refresh asks IMHelper for groups. onHttpStart runs on every call, and its matching
     * onHttpFinish comes from onGroupList or onError.
     */
    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        if (isRefresh()){
            IMHelper.onGroupRefresh()
        }
        statusManager.onHttpStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        IMHelper.unregisterGroupChangeListener(this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter or an item that is not a JGroup ends the click.
        val jGroup = adapter?.getItem(position) as? JGroup ?: return
        if (view?.id == R.id.bt_delete){
            SheetActionDialog.showConfirm(this, "确定删除群聊?"){
                IMHelper.remove(jGroup)
            }
            return
        }
        // A null mInfo or groupID gives an empty chat id.
        val id = jGroup.mInfo?.groupID?.toString() ?: ""
        val chatInfo = JChatInfo(id, jGroup.title(), 1)
        // The chat info is passed under the key "value" to ImChatActivity.
        startActivity(ImChatActivity::class.java, "value", chatInfo)
    }

    override fun onGroupList(list: MutableList<JGroup>) {
        statusManager.onHttpFinish()
        mAdapter.addList(list)
    }

    override fun onError(msg: String) {
        statusManager.onHttpFinish()
        // The message is wrapped in a Throwable because onHttpError takes one.
        statusManager.onHttpError(Throwable(msg))
    }
}
