/*
 * Lists customer file records from kpGetCustomerFileList, filtered by the search keyword, with
 * paging driven by the base class and results routed to onHttpSuccess to replace or extend the
 * adapter. Adding and editing both go through MemberEditActivity started for a result, and a
 * RESULT_OK return triggers refreshCallback. Per-row buttons open TrackNursingActivity in one of
 * two modes or delete the record after a confirmation dialog.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.MemberRecordAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.MemberRecord
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.startActivityForResult

class MemberRecordActivity : BaseRecyclerActivity() {
    private val mAdapter = MemberRecordAdapter()

    override fun getTitleBarType(): Int {
        return 1
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getBottomView(inflater: LayoutInflater): Int {
        return R.layout.layout_bottom_add
    }

    /**
     * Opens the editor without a record, so it starts empty for a new entry; the list is reloaded
     * later in onActivityResult.
     */
    fun onBindClick(v: View) {
        // 新增
        startActivityForResult(MemberEditActivity::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK reloads the list; a cancelled editor leaves the rows as they are.
        if (resultCode == Activity.RESULT_OK) {
            // 刷新一次数据吧
            refreshCallback()
        }
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val map = tokenPageMap("search_name" to keyword)
        mHttpUtil.execute(HttpItem("kpGetCustomerFileList", map), this@MemberRecordActivity)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = adapter?.getItem(position)
        if (bean !is MemberRecord) {
            return
        }
        when {
            // The branch is picked by the id of the clicked child view; a null view or any other
            // id falls through to editing. Track and nursing open the same screen and differ only
            // in type, 0 or 1, with the record id passed as a string.
            view != null && view.id == R.id.bt_member_track -> {// 跟踪
                val intent = Intent(this, TrackNursingActivity::class.java)
                intent.putExtra("type", 0)
                intent.putExtra("cust_id", bean.id.toString())
                startActivity(intent)
            }
            view != null && view.id == R.id.bt_member_nursing -> {// 护理
                val intent = Intent(this, TrackNursingActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("cust_id", bean.id.toString())
                startActivity(intent)
            }
            view != null && view.id == R.id.bt_member_del -> {// 删除
                NormalDialog.showConfirm(this, "是否删除${bean.name}") {
                    val item = HttpItem("kpDeleteCustomerRemark", tokenMap("id" to bean.id.toString()))
                    mHttpUtil.execute(item, SuccessCallback(this) {
                        // Removes the record object itself rather than the row at position, and
                        // only after the server reports success for the delete.
                        mAdapter.remove(bean)
                    })
                }
            }
            else -> {// 编辑
                // The record goes into the value extra; if the editor returns RESULT_OK,
                // onActivityResult calls refreshCallback.
                startActivityForResult(MemberEditActivity::class.java, "value", bean)
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val response = responses[0].data
        val pageData = (response as PageData<MutableList<MemberRecord>>?)
        // A null page or null results become an empty list, so a refresh empties the adapter and a
        // load-more appends nothing.
        val results = pageData?.results ?: arrayListOf()
        if (isRefresh) {
            mAdapter.setNewData(results)
        } else {
            mAdapter.addData(results)
        }
    }
}
