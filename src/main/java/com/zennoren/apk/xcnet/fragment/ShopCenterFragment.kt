/*
 * Shows a shop's home screen. loadNetworkData queues three requests: shop index info, one notice
 * and the third-party shop menu. onNextRequest feeds the shop id from the first result into the
 * notice request. onHttpSuccess then fills the order badges, name, balance, menu grid, logo and
 * live button from the results. Clicks open the order screen at a given tab, scanning, gathering,
 * withdrawal or live publishing, or switch MainActivity to the user center, and a matching refresh
 * event reloads everything through refreshFragment.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GatherActivity
import com.zennoren.apk.xcnet.activity.MainActivity
import com.zennoren.apk.xcnet.activity.OrderActivity
import com.zennoren.apk.xcnet.activity.WithdrawalActivity
import com.zennoren.apk.xcnet.adapter.IntentMenuAdapter
import com.zennoren.apk.xcnet.base.BaseSignFragment
import com.zennoren.apk.xcnet.bean.ShopIndexInfo
import com.zennoren.apk.xcnet.bean.ThirtyPartMenuItem
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.im.IMHelper
import com.zennoren.apk.xcnet.util.CustomScanUtil
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.bus.OnEventMainListener
import com.zendarel.kotlin.warp.createBadgeView
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import com.test.LivePublishActivity
import kotlinx.android.synthetic.main.fragment_shop_center.*

class ShopCenterFragment : BaseSignFragment(), QueueCallback,View.OnClickListener, BaseQuickAdapter.OnItemClickListener ,OnEventMainListener {

    // Built with the fragment, bound to rv_menu in initFragment, refilled in onHttpSuccess, and
    // its taps are handled by onItemClick.
    private val mAdapter =IntentMenuAdapter()

    override fun isAsyncInflater(): Boolean {
        return false
    }

    override fun getLayout(): Int {
        return R.layout.fragment_shop_center
    }

    override fun setListener() {
        super.setListener()
        abl_main.addOffsetChangedImpl(rl_title)
        tv_change.setOnClickListener(this)
        iv_lift.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        bt_withdraw.setOnClickListener(this)
        ll_order_more.setOnClickListener(this)
        tv_pay.setOnClickListener(this)
        tv_pick_up.setOnClickListener(this)
        tv_ytake.setOnClickListener(this)
        tv_take.setOnClickListener(this)
        fab_live.setOnClickListener(this)
        tv_deliver.setOnClickListener(this)
        mAdapter.onItemClickListener = this
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
        mAdapter.bindToRecyclerView(rv_menu)
    }

    override fun loadNetworkData(args: Bundle?, token: String, okHttpUtil: OkHttpUtil) {
        val map = tokenMap()
        // The list order fixes the response indexes that onHttpSuccess reads: 0 is the index info
        // and 2 is the menu.
        okHttpUtil.execute(arrayListOf(
                HttpItem("shopGetMyIndexInfo2", map),
                HttpItem("findNotice", of(map, "page" to "1", "rows" to "1")),
                HttpItem("getUserRelatedAllThirdPartyShopMenu", map)
        ),this)
    }

    // Runs between queued requests, so the notice request is only built once the index info has
    // arrived.
    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // Pass the shop id from the index info on to the notice request
        if (current.method == "shopGetMyIndexInfo2" && next.method == "findNotice") {
            // If the notice parameters are absent, map is null and an empty HashMap is set
            // instead, so shop_id is not added.
            val map = next.httpParameters as MutableMap<String, String>?
            map?.put("shop_id", (current.data as ShopIndexInfo?)?.shopId ?: "")
            // Example: with shopId "12", findNotice goes out with its token parameters plus
            // page=1, rows=1 and shop_id=12; a null shopId sends an empty shop_id.
            queue.setParameters(next.method, map ?: HashMap())
        }
        // The answer for going on with the queue is simply whether the request that just finished
        // succeeded.
        return current.isSuccess
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // When the index info is null, none of the views are updated and the menu result is
        // ignored; the notice result at index 1 is not read here.
        val response = responses[0].data as ShopIndexInfo?
        if(response != null) {
            val menu = responses[2].data as List<ThirtyPartMenuItem>?
            tv_pay.createBadgeView(response.waitPay)
            tv_deliver.createBadgeView(response.waitSend)
            tv_take.createBadgeView(response.waitReceiving)
            tv_name.text = response.account
            // Example: money 12.5 is shown as ¥12.50.
            tv_balance?.text = String.format("¥%.2f",response.money)
            mAdapter.setNewData(IntentMenu.createShopMenus(activity, response, menu))
            mGlide.loadBitmap(response.logoPicPath, iv_header, R.drawable.ic_shop_head)
            // Passes true only when is_live equals 1; any other value passes false.
            fab_live.setGone(
                    if(response.is_live == 1) true else false)
        }
    }

    override fun onClick(v: View?) {
        when(v){
            // Each order entry opens OrderActivity at its own position: more 0, pay 1, deliver 2,
            // take 3, ytake 4, pick-up 5.
            ll_order_more -> startOrderActivity(0)
            tv_pay -> startOrderActivity(1)
            tv_deliver -> startOrderActivity(2)
            tv_take -> startOrderActivity(3)
            tv_ytake -> startOrderActivity(4)
            // Live publishing opens only when IMHelper.checkLoginStatus() returns true, and it
            // passes type 1.
            fab_live -> if(IMHelper.checkLoginStatus()) startActivity(this,LivePublishActivity::class.java,"type",1)
            tv_pick_up -> startOrderActivity(5)
            iv_lift -> CustomScanUtil.startScan(activity)
            iv_right -> startActivityForResult(this, GatherActivity::class.java)
            tv_change -> (activity as? MainActivity)?.changCenterType("user")
            // The withdrawal screen opens only from the success callback of the real-name check,
            // with type 4.
            bt_withdraw -> mHttpUtil.execute(HttpItem("userCheckRealName", tokenMap()), SuccessCallback(this,false){
                startActivityForResult(this, WithdrawalActivity::class.java,"type",4)
            })
        }
    }
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // If the item is not an IntentMenu or the adapter is null, a null intent is passed on.
        startActivityForResult(this, (adapter?.getItem(position) as? IntentMenu)?.intent)
    }

    private fun startOrderActivity(item:Int){
        // Always sends type 4 along with the tab position and uses request code 1.
        val intent = Intent(activity,OrderActivity::class.java)
        intent.putExtra("position",item)
        intent.putExtra("type",4)
        startActivityForResult(intent,1)
    }

    override fun onEventMainThread(msg: EventMessage) {
        // Messages that checkRefresh does not match to this class are ignored.
        if (!msg.checkRefresh(javaClass)) return
        refreshFragment()
    }


}
