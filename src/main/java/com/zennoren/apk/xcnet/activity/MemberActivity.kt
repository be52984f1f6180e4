/*
 * Shows the signed-in user's team summary above a menu list. BaseTransMenuActivity drives it
 * through getRecyclerView, getAdapter and loadNetworkData. loadNetworkData sends one token
 * request. onHttpSuccess reads the first response into the header views and rebuilds the menu from
 * it, and tapping a menu item starts the Intent it carries.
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
import com.zennoren.apk.xcnet.bean.UserTeamIndex
import com.zennoren.apk.xcnet.bean.ext.IntentMenu
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.CircleImageView
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.gone
import com.zendarel.kotlin.widget.loader.LoaderTextView

import java.util.ArrayList

class MemberActivity : BaseTransMenuActivity() {

    private val mAdapter: IntentMenuAdapter by lazy { IntentMenuAdapter() }

    override fun getAdapter(): IntentMenuAdapter? {
        return mAdapter
    }

    override fun getRecyclerView(): RecyclerView? {
        return findViewById<RecyclerView>(R.id.rv_menu)
    }

    override fun getLayout(): Int {
        return R.layout.activity_menber
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.my_member)
    }

    /**
     * Always opens UserRedPacketActivity; the View argument is not used.
     */
    fun onBindClick(v: View) {
        startActivity(UserRedPacketActivity::class.java)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        // Exactly one request is queued, so onHttpSuccess reads its result at index 0.
        mHttpUtil.execute(HttpItem("userGetMyTeamIndexInfo", tokenMap()), this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Non-IntentMenu items yield a null menu, so startActivity receives a null Intent.
        val menu = adapter?.getItem(position) as? IntentMenu
        startActivity(menu?.intent)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // A null cast result leaves the texts null and still rebuilds the menus, from null.
        val userBalance = responses[0].data as UserTeamIndex?
        findViewById<TextView>(R.id.tv_user_packet).gone = userBalance?.isAdmin
        findViewById<LoaderTextView>(R.id.tv_user_name).text = userBalance?.account
        findViewById<LoaderTextView>(R.id.tv_user_nike).text = userBalance?.levelName
        mGlide.loadBitmap(userBalance?.headPic,
                findViewById<CircleImageView>(R.id.iv_user_header),
                R.drawable.ic_user_head)
        // The whole menu list is replaced on each successful load, not appended.
        mAdapter.setNewData(IntentMenu.createMemberMenus(this, userBalance))
    }

}
