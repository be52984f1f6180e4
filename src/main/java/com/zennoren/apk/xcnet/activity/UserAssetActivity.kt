/*
 * Shows the user's account header and asset menu, built from a queued balance request plus an
 * optional second balance request. loadNetworkData builds the queue and sends it with this
 * activity as the QueueCallback. onNextRequest lets the second item run only after a status-1
 * first response. onHttpSuccess then fills the name, level, avatar and menu. The queue is reloaded
 * whenever a child activity returns RESULT_OK.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zennoren.apk.xcnet.base.BaseTransMenuActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.UserBalance
import com.zennoren.apk.xcnet.bean.WlbBalance
import com.zennoren.apk.xcnet.bean.ext.AssetMenu
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.widget.CircleImageView
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.widget.loader.LoaderTextView

import java.util.ArrayList

/**
 * 我的账户
 */
class UserAssetActivity : BaseTransMenuActivity(), QueueCallback {

    /**
     * These supply the menu adapter and list to BaseTransMenuActivity, which routes item clicks to
     * onItemClick.
     */
    override fun getAdapter(): IntentMenuAdapter? = mAdapter

    override fun getRecyclerView(): RecyclerView? = findViewById(R.id.rv_menu)

    private val mAdapter: IntentMenuAdapter by lazy {
        IntentMenuAdapter()
    }

    override fun getLayout(): Int {
        return R.layout.activity_user_asset
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.my_asset)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val data = tokenMap()
        val items = ArrayList<HttpItem>()
        // This request is always first, so its result is read at index 0 in onHttpSuccess.
        items.add(HttpItem("userGetBalanceList2", data))
        // The second request is queued only when mCustType equals BaseResponse.getWLX(), so index
        // 1 may be absent.
        if (BaseResponse.getWLX() == mCustType) {
            items.add(HttpItem("userGetWlbBalance", data))
        }
        mHttpUtil.execute(items, this@UserAssetActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed child screens leave the shown data as it is. Only RESULT_OK triggers
        // a reload.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        loadNetworkData(intent, "")
    }

    fun onBindClick(v: View?) {
        // Any view other than tv_bill is treated as the withdrawal button.
        if (v == findViewById<TextView>(R.id.tv_bill)) {
            // 账单
            startActivityForResult(BillActivity::class.java)
        } else {
            // 提现
            val callback = SuccessCallback(this, false) {
                startActivityForResult(WithdrawalActivity::class.java)
            }
            // The withdrawal screen opens only after the userCheckRealName request succeeds.
            mHttpUtil.execute(HttpItem("userCheckRealName", tokenMap()), callback)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Items that are not AssetMenu are ignored.
        adapter?.getItem(position)
                ?.let { it as? AssetMenu }
                ?.let { startActivityForResult(it.intent) }
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        val response = current.response as? BaseResponse
        // A null response or any status other than 1 stops the queue before the next item.
        return response?.getStatus() == 1
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // When only one request was queued, index 1 gives null, so wlbBanlance is null and
        // createAssetMenus receives null.
        val balance = responses.getPosition(0)?.data as UserBalance?
        val wlbBanlance = responses.getPosition(1)?.data as WlbBalance?
        findViewById<LoaderTextView>(R.id.tv_user_name).setText(balance?.account)
        findViewById<LoaderTextView>(R.id.tv_user_nike).setText(balance?.levelName)
        mGlide.loadBitmap(balance?.headPic, findViewById<CircleImageView>(R.id.iv_user_header), R.drawable.ic_user_head)
        // The whole menu list is replaced on each load, not appended to.
        mAdapter.setNewData(IntentMenu.createAssetMenus(this, balance, wlbBanlance, mShopHome))
    }

}
