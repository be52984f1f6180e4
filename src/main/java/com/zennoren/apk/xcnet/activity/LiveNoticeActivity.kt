/*
 * Lists live notices page by page. A title-bar action opens the edit screen for a new notice, and
 * tapping a row opens it for that notice. Coming back from that screen with any result triggers
 * refreshCallback, so the list reloads. A row's delete button asks for confirmation before sending
 * a delete request. Page responses replace the adapter's data on refresh and are appended
 * otherwise.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.LiveNoticeAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.LiveNotice
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.startActivityForResult

/**
 * @description : 直播预告列表
 */
class LiveNoticeActivity : BaseRecyclerActivity() {
    /**
     * Built lazily, so mGlide is first read on use. This same instance goes to the base class and
     * is updated by the handlers below.
     */
    private val mAdapter by lazy {
        LiveNoticeAdapter(mGlide)
    }

    override fun getRightTitle(intent: Intent?): String {
        return "发布"
    }

    override fun getActivityTitle(intent: Intent?): String {
        return "直播预告列表"
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun onRightClick(v: View) {
        startActivityForResult(LiveNoticeEditActivity::class.java)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // The pageStart and page arguments are not read here; only the map from tokenPageMap is
        // sent.
        mHttpUtil.execute(HttpItem("forecastList", tokenPageMap()), this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The reload runs for every requestCode and resultCode, including a cancelled edit.
        refreshCallback.invoke()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        if (view?.id == R.id.bt_del) {
            // The as? cast yields null for a non-LiveNotice item, and that null's id is then sent.
            val value = item as? LiveNotice
            NormalDialog.showConfirm(this, "是否删除当前直播预告?") {
                // remove the row once the server confirms the deletion
                val successCallback = SuccessCallback(this) { _: BaseResponse -> mAdapter.remove(value) }
                mHttpUtil.execute(HttpItem("deleteForecast", tokenMap("id" to value?.id)), successCallback)
            }
            // Returning here keeps a delete tap from also opening the edit screen.
            return
        }
        // The tapped notice is passed under the "value" key. It is null when the item is not a
        // LiveNotice.
        startActivityForResult(LiveNoticeEditActivity::class.java, "value", item as? LiveNotice)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val response = responses[0].data as PageData<MutableList<LiveNotice>>?
        val array = response?.results ?: ArrayList()
        if (isRefresh) {
            mAdapter.setNewData(array)
        } else {
            mAdapter.addData(array)
        }
    }
}
