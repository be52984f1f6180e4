/*
 * Shows a paged list of nearby shops filtered by the search box text, an optional city picked from
 * an address dialog and an optional shop type from the launching intent. Typing an editor action,
 * tapping the search icon or choosing a city all call refreshCallback, and loadNetworkData then
 * reads the current box text, mCityCode and mClassType to build the request. onHttpSuccess wraps
 * the page results as ShopMultiItem rows, replacing the list on refresh and appending otherwise.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.ShopAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.multi.ShopMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.address.AddressSelectorDialog
import com.zendarel.kotlin.util.DeviceUtil
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.startActivity

class NearbySearchActivity : BaseRecyclerActivity() , View.OnClickListener ,TextView.OnEditorActionListener{

    /**
     * Empty until a city is chosen in the dialog; the request's flag is "0" while it stays empty.
     */
    private var mCityCode = ""
    private val mDialog by lazy { AddressSelectorDialog.create(this) }
    /**
     * Empty when the intent has no "shopTypeId" extra, which also leaves shopModel empty in the
     * request.
     */
    private val mClassType by lazy { intent?.getStringExtra("shopTypeId") ?: "" }
    private val mAdapter by lazy { ShopAdapter(mGlide,ShopMultiItem.DEFAULT,8) }
    override fun getActivityTitle(intent: Intent?): String = getString(R.string.search_list)

    override fun isLocation(): Boolean = true
    override fun openLoadMore(): Boolean = true

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun setListener() {
        super.setListener()
        findViewById<TextView>(R.id.tv_select_address).setOnClickListener(this)
        findViewById<DelEditText>(R.id.ed_search).setOnEditorActionListener(this)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
    }

    override fun getHeaderView(inflater: LayoutInflater): Int = R.layout.layout_nearby_search_keyword

    /**
     * Any editor action, not only search, triggers a reload; returning true consumes the event.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        refreshCallback()
        return true
    }

    override fun onClick(v: View?) {
        // Only the address label is matched, so every other registered click, here the search
        // icon, falls to the else branch.
        when (v) {
            findViewById<View>(R.id.tv_select_address) -> {
                // The lambda runs on selection, updating both the label and the code before
                // reloading, so the next request already sees the new city.
                mDialog.show{
                    findViewById<TextView>(R.id.tv_select_address).text = it.addressUp
                    mCityCode = it.adressCode
                    refreshCallback()
                }
            }
            else -> {
                DeviceUtil.closeKeyboard(findViewById<DelEditText>(R.id.ed_search))
                refreshCallback()
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter?.getItem(position) as? ShopMultiItem)?.let {
            when{
                // A send-message tap needs checkLogin to pass; if it fails, the else branch still
                // skips startShop because the view id is the send-message button, so nothing
                // happens.
                view?.id== R.id.tv_send_msg && checkLogin() -> {
                    startActivity(ImChatActivity::class.java, "value", it.toChatInfo())
                }else -> if (view?.id != R.id.tv_send_msg) CxcAppUtil.startShop(this, it)
            }
        }
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val text = findViewById<DelEditText?>(R.id.ed_search)?.getTextTrim() ?: ""
        // For example, shopTypeId "5" gives shopModel "1", while a missing type gives "".
        val shopMode = if(!TextUtils.isEmpty(mClassType)) "1" else ""
        // For example, choosing a city with code "110100" sends flag "3" and code "110100"; with
        // no city it sends flag "0" and an empty code.
        val flag = if(TextUtils.isEmpty(mCityCode)) "0" else "3"
        val tokenPageMap = tokenPageMap("searchKeyWords" to text,"shopModel" to shopMode,"flag" to flag,"shopTypeId" to mClassType,"code" to mCityCode)
        mHttpUtil.execute(HttpItem("publicGetNearbyShopListByPage", locationMap(tokenPageMap)), this)
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // A null page or result list is passed on as null to warpList.
        val warpList = ShopMultiItem.warpList((responses[0].data as PageData<List<Nothing>>?)?.results, ShopMultiItem.DEFAULT)
        if (isRefresh) {
            mAdapter.setNewData(warpList)
        } else {
            mAdapter.addData(warpList as Collection<ShopMultiItem>)
        }
    }
}
