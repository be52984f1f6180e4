/*
 * Lists goods classes at one of two levels, loads them from the server, lets the user add a class
 * through a dialog and batch-deletes the checked rows. The level and parent id come from the
 * intent extras "type" and "value". Tapping a row at level "1" opens this same screen at level "2"
 * for that row's id. Adding a class triggers a refresh, while deleting removes the checked rows
 * locally. Server results arrive in onHttpSuccess, which replaces the data on refresh and appends
 * it otherwise.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.GoodsClassAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.GoodsClass
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zendarel.kotlin.warp.showToast

class GoodsClassActivity : BaseRecyclerActivity(), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Without a "type" extra the screen is level "1"; any other value is treated as the child
     * level.
     */
    private val mLevel by lazy {
        intent?.getStringExtra("type") ?: "1"
    }

    private val mLevelId by lazy {
        // Empty when absent, which is the case for the top-level screen.
        intent?.getStringExtra("value") ?: ""
    }

    private val mAdapter by lazy {
        GoodsClassAdapter(mLevel)
    }

    override fun getBottomView(inflater: LayoutInflater) = R.layout.layout_bottom_add

    override fun getActivityTitle(intent: Intent?): String {
        return if (mLevel == "1") {
            getString(R.string.goods_class)
        } else {
            getString(R.string.goods_class_children)
        }
    }

    override fun getRightTitle(intent: Intent?): String {
        return getString(R.string.delete_title)
    }

    override fun onRightClick(v: View) {
        val ids = mAdapter.getCheckIds()
        // With nothing checked only a toast is shown and no request is made.
        if (ids.isEmpty()) {
            showToast(getString(R.string.list_empty_hit))
        } else {
            val map = tokenMap("ids" to ids)
            val callback = SuccessCallback(this) {
                // Checked rows leave the adapter only after the server reports success.
                mAdapter.removeCheck()
            }
            mHttpUtil.execute(HttpItem("shopDeleteBatchShopInClass", map), callback)
        }
    }

    fun onBindClick(v: View?) {
        EditNormalDialog.showSingle(this, "新增商品分类", hit = "请输入分类名称") {
            // A new top-level class gets parent "0"; at level 2 the parent is the id received in
            // "value".
            val parentId = if (mLevel == "1") "0" else mLevelId
            val map = tokenMap("parent_id" to parentId, "name" to it)
            val callback = SuccessCallback(this) {
                refreshCallback()
            }
            mHttpUtil.execute(HttpItem("shopAddMobileShopInClass", map), callback)
        }
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent) = mAdapter

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val map = tokenMap("level" to mLevel, "id" to mLevelId)
        // The keyword and paging arguments are not sent; passing this routes the result to
        // onHttpSuccess.
        mHttpUtil.execute(HttpItem("shopGetShopInClassListByLevel", map), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Child-level screens ignore taps, so nesting stops at two levels.
        if (mLevel != "1") return
        (adapter?.getItem(position) as? GoodsClass)?.also {
            val intent = Intent(this, GoodsClassActivity::class.java)
            intent.putExtra("type", "2")
            intent.putExtra("value", it.id.toString())
            startActivity(intent)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Null data becomes an empty list, so a refresh then clears the adapter.
        val data = responses[0].data as List<GoodsClass>? ?: arrayListOf()
        if (isRefresh) {
            mAdapter.setNewData(data)
        } else {
            mAdapter.addData(data)
        }
    }
}
