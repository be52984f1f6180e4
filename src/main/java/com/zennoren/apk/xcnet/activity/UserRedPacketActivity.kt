/*
 * Shows the signed-in user's red packets in a three-column grid, with totals above it. On init it
 * builds an empty view whose back button finishes the activity, sets up the grid and its spacing,
 * and binds the lazily created adapter to the recycler view. loadNetworkData sends one
 * "userGetRedCardInfo" request carrying the token, with this activity as the callback.
 * onHttpSuccess then fills the counts and the list from the first response.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.RedPacketAdapter
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.UserRedPacketX
import com.zennoren.apk.xcnet.http.HttpItem
import kotlinx.android.synthetic.main.activity_user_read_packet.*

import java.util.ArrayList

class UserRedPacketActivity : BaseSignActivity() {
    private val mAdapter: RedPacketAdapter by lazy {
        RedPacketAdapter()
    }

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.user_red_packet)

    override fun getLayout(): Int = R.layout.activity_user_read_packet

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        // Inflated without a parent because the adapter, not a layout, holds it as the empty view.
        val ll = inflater.inflate(R.layout.layout_empty_view, null)
        ll.findViewById<View>(R.id.ll_empty_back).setOnClickListener { finish() }
        rv_red_packet.layoutManager = GridLayoutManager(this,3)
        rv_red_packet.addItemDecoration(BaseHolderAdapter.SpaceItemDecoration())
        mAdapter.setEmptyView(ll)
        mAdapter.bindToRecyclerView(rv_red_packet)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        mHttpUtil.execute(HttpItem("userGetRedCardInfo", mToken),this)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Only the first response is read, matching the single request sent in loadNetworkData.
        val item = responses[0].data as UserRedPacketX?
        tv_red_packet_count.append(item?.total?.toString())
        tv_red_packet_num.append(item?.surplus?.toString())
        mAdapter.setNewData(item?.data)
    }
}
