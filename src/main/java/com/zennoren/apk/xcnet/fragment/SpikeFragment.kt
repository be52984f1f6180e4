/*
 * Shows one shop's seckill goods in the list that BaseRecyclerFragment provides. The fragment
 * arguments set the list type and the shop id, which feed both the adapter flag and the request.
 * Each load sends one shopGetSeckillGoodsList request, and the first response's list replaces the
 * adapter's rows.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.adapter.SpikeAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.GoodsSpike
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.startActivityForResult

class SpikeFragment: BaseRecyclerFragment() {

    /**
     * Built on first use, so mType is read from the arguments at that moment; the flag is true
     * only for type "1".
     */
    private val mAdapter by lazy {
        SpikeAdapter(mGlide, mType == "1")
    }

    private val mType by lazy {
        // Missing arguments or a missing key give type "2".
        arguments?.getString("type") ?: "2"
    }

    private val mShopId by lazy {
        arguments?.getString("value") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with stop() in onDestroyView, so the adapter runs only while a view exists.
        mAdapter.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter.stop()
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // pageStart and page are not sent, so every load requests the whole list.
        val map = mapOf("type" to mType, "shop_id" to mShopId)
        val httpItem = HttpItem("shopGetSeckillGoodsList", map)
        mHttpUtil.execute(httpItem, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view?.id == R.id.bt_spike) {
            val goods = adapter?.getItem(position)
            if (goods !is GoodsSpike) {
                return
            }
            val intent = Intent(activity, GoodsDetailsActivity::class.java)
            // The id is sent as a String, so the receiving activity must read it as a string
            // extra.
            intent.putExtra("seckillId", goods.id.toString())
            intent.putExtra("srcId", goods.src_id)
            startActivityForResult(intent)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // When there is no data the rows are cleared with an empty list rather than left stale.
        val seckill = responses[0].getData<List<GoodsSpike>>() ?: ArrayList()
        mAdapter.setNewData(seckill)
    }
}
