/*
 * Shows a simpler shop home screen built from one index-info request. Unlike the queued variant,
 * it fills only the name, balance, logo and a fixed menu from createShopMenus2, with no order
 * badges or live button. Clicks cover scanning, gathering, withdrawal and switching MainActivity
 * to the user center. A matching refresh event reloads it through refreshFragment.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GatherActivity
import com.zennoren.apk.xcnet.activity.MainActivity
import com.zennoren.apk.xcnet.activity.WithdrawalActivity
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zennoren.apk.xcnet.base.BaseSignFragment
import com.zennoren.apk.xcnet.bean.ShopIndexInfo
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.util.CustomScanUtil
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.bus.OnEventMainListener
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.startActivityForResult
import kotlinx.android.synthetic.main.fragment_shop_center2.*

class ShopCenterFragment2 : BaseSignFragment(), View.OnClickListener, BaseQuickAdapter.OnItemClickListener ,OnEventMainListener {

    // Bound to rv_menu in initFragment; its items are replaced on each successful load.
    private val mAdapter =IntentMenuAdapter()

    override fun isAsyncInflater(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.fragment_shop_center2
    }

    override fun setListener() {
        super.setListener()
        abl_main.addOffsetChangedImpl(rl_title)
        tv_change.setOnClickListener(this)
        iv_lift.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        bt_withdraw.setOnClickListener(this)
        mAdapter.onItemClickListener = this
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
        mAdapter.bindToRecyclerView(rv_menu)
    }

    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val http = HttpItem("shopGetMyIndexInfo2", tokenMap())
        // A single-item list, so onHttpSuccess only reads index 0.
        okHttpUtil.execute(arrayListOf(http),this)
    }

    override fun onClick(v: View?) {
        when(v){
            iv_lift -> CustomScanUtil.startScan(activity)
            iv_right -> startActivityForResult(this,GatherActivity::class.java)
            tv_change -> (activity as? MainActivity)?.changCenterType("user")
            // The withdrawal screen opens only after the real-name check succeeds, with type 4.
            bt_withdraw -> mHttpUtil.execute(HttpItem("userCheckRealName", tokenMap()), SuccessCallback(this,false){
                startActivityForResult(this, WithdrawalActivity::class.java,"type",4)
            })
        }
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A non-IntentMenu item or a null adapter passes a null intent.
        startActivityForResult(this, (adapter?.getItem(position) as? IntentMenu)?.intent)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // A null response is tolerated here. The name becomes null, the balance shows ¥0.00, and
        // the logo falls back to ic_shop_head.
        val response = responses[0].data as ShopIndexInfo?
        tv_name?.text = response?.account
        tv_balance?.text = String.format("¥%.2f",response?.money?:0f)
        // The menu does not depend on the response, so it is rebuilt the same way on every load.
        mAdapter.setNewData(IntentMenu.createShopMenus2(activity))
        mGlide.loadBitmap(response?.logoPicPath, iv_header, R.drawable.ic_shop_head)
    }

    override fun onEventMainThread(msg: EventMessage) {
        // Only refresh messages that checkRefresh matches to this class trigger a reload.
        if (!msg.checkRefresh(javaClass)) return
        refreshFragment()
    }


}
