/*
 * Shows a searchable, paged list of UserTeamMem entries and lets the user act on one. The base
 * class drives loading through loadNetworkData, and because this activity is passed as the HTTP
 * callback, the response comes back to onHttpSuccess, which either replaces or extends the
 * adapter's data. Tapping a row opens a two-choice dialog: one option starts a chat, and the other
 * edits the remark, posts it with userModifyRemarks and, on success, updates only that row.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.adapter.MemberAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.UserTeamMem
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zendarel.kotlin.dialog.MaterialListDialog
import com.zendarel.kotlin.warp.startActivity

class MemberListActivity : BaseRecyclerActivity() {
    /**
     * Built on first access, so mGlide is read then rather than while the activity object is
     * constructed.
     */
    private val mAdapter by lazy { MemberAdapter(mGlide) }
    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getTitleBarType(): Int {
        return 1
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // The request name comes from the launching Intent, so the caller picks which list is
        // fetched; a missing extra becomes an empty string instead of null.
        val method = intent.getStringExtra("method") ?: ""
        val map = tokenPageMap("searchName" to keyword)
        mHttpUtil.execute(HttpItem(method, map), this)
    }

    override fun getEmptyView(): View? {
        return DefaultView(this)
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = baseAdapter?.getItem(position)
        if (bean !is UserTeamMem) {
            return
        }
        // Index 0 is the first option and opens the chat; any other index edits the remark,
        // prefilled with bean.name.
        MaterialListDialog.show(this, arrayOf("发送消息", "修改备注")) { _, index ->
            if (index == 0) {
                startActivity(ImChatActivity::class.java, "value", bean.chatInfo)
            } else {
                EditNormalDialog.showSingle(this, "修改备注", bean.name, "请输入备注信息") { remarks ->
                    val map = tokenMap("remarks" to remarks, "customer_id" to bean.customer_id)
                    mHttpUtil.execute(HttpItem("userModifyRemarks", map), SuccessCallback(this) {
                        mAdapter.refreshNotifyItemChanged(position, remarks)
                    })
                }
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val response = responses[0].data
        val pageData = (response as PageData<MutableList<UserTeamMem>>?)
        // A null page or null results become an empty list, so a refresh clears the rows and a
        // load-more adds none.
        val list = pageData?.results ?: arrayListOf();
        if (isRefresh) {
            mAdapter.setNewData(list)
        } else {
            mAdapter.addData(list)
        }
    }
}
