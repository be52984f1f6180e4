/*
 * Shows the shop's account balance and a menu of asset entries. loadNetworkData queues two
 * requests sharing one token map, "shopGetMyIndexInfo2" first and then "shopGetPartner". As
 * QueueCallback, onNextRequest allows the second request only if the first succeeded.
 * onHttpSuccess reads the index info from position 0 and a Boolean from position 1, writes the
 * money into the RollNumberView, and rebuilds the menu. Any child activity that returns RESULT_OK
 * triggers a reload of both requests.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zennoren.apk.xcnet.base.BaseTransMenuActivity
import com.zennoren.apk.xcnet.bean.ShopIndexInfo
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.widget.RollNumberView
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.startActivityForResult

/**
 * 账户资产
 */
class ShopAssetActivity : BaseTransMenuActivity(), QueueCallback {

    override fun getAdapter(): IntentMenuAdapter? = mAdapter

    override fun getRecyclerView(): RecyclerView? = findViewById(R.id.rv_menu)

    /**
     * Created lazily; getAdapter hands this instance to the base class, and onHttpSuccess replaces
     * its data.
     */
    private val mAdapter by lazy {
        IntentMenuAdapter()
    }

    override fun getLayout(): Int = R.layout.activity_shop_asset


    override fun getActivityTitle(intent: Intent?): String = getString(R.string.my_asset)

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val map = tokenMap()
        val arrayList = ArrayList<HttpItem>()
        arrayList.add(HttpItem("shopGetMyIndexInfo2", map))
        arrayList.add(HttpItem("shopGetPartner", map))
        mHttpUtil.execute(arrayList, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed child result leaves the shown balance and menu as they are.
        if (resultCode != RESULT_OK) {
            return
        }
        // Reloads with the activity's own launching intent and an empty keyword.
        loadNetworkData(intent, "")
    }

    /**
     * The clicked view is matched against the bill and withdraw text views. Both targets are
     * opened for a result with "type" set to 4, so an OK return reloads this screen.
     */
    fun onBindClick(v: View?) {
        if (v == findViewById<TextView>(R.id.tv_bill)) {
            startActivityForResult(BillActivity::class.java, "type", 4 as Int?)
        } else if (v == findViewById<TextView>(R.id.tv_withdraw)) {
            startActivityForResult(WithdrawalActivity::class.java, "type", 4 as Int?)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Items that are not an IntentMenu, or that carry no intent, are ignored.
        val intentMenu = adapter?.getItem(position) as? IntentMenu
        intentMenu?.apply {
            intent?.let {
                startActivityForResult(it)
            }
        }
    }

    /**
     * The queue moves from the index request to the partner request only when the current item
     * reports success.
     */
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean = current.isSuccess()

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        val shopIndexInfo: ShopIndexInfo? = responses.getPosition(0)?.data as ShopIndexInfo?
        val isOpen: Boolean? = responses.getPosition(1)?.data as Boolean?
        findViewById<RollNumberView>(R.id.tv_money).text = shopIndexInfo?.run {
            return@run money.toString()
        }
        // isOpen is passed through as is and may be null when no Boolean came back.
        mAdapter.setNewData(IntentMenu.createShopAssetMenu(this, isOpen))
    }

}
