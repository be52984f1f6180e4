/*
 * Shows a paged list of nearby water terminals that can be narrowed to an area picked in a dialog
 * opened from the title bar's right text. mMap holds the filter parameters across pages: an area
 * pick writes province, city and district codes into it and asks for a refresh. Each
 * loadNetworkData call adds the page number and keyword, passes the map through locationMap and
 * sends a "yqwaterGetNearbyTerminalListByPage" request with this activity as callback.
 * onHttpSuccess replaces the adapter's rows on refresh and appends them otherwise.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.WaterTerminalAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.WaterTerminalBean
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.address.AddressSelectorDialog
import com.zendarel.kotlin.warp.of

class WaterTerminalActivity : BaseRecyclerActivity(){



    private val mDialog by lazy { AddressSelectorDialog.create(this) }
    private val mAdapter = WaterTerminalAdapter()
    /**
     * Created once and kept, so area codes put here stay in effect for every later page and
     * refresh.
     */
    private val mMap by lazy { tokenPageMap() }

    override fun isLocation(): Boolean {
        return true
    }

    override fun getTitleBarType(): Int {
        return 1
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun getRightTitle(intent: Intent?): String {
        return getString(R.string.select_area)
    }

    override fun onRightClick(v: View) {
        // When the right title view is a TextView, its text becomes the picked area's text.
        mDialog.show {
            (v as? TextView)?.text = it.addressUp
            mMap.put("province",it.province.code)
            mMap.put("city",it.city.code)
            mMap.put("district",it.county.code)
            // Refreshes so the list reflects the new area codes.
            refreshCallback()
        }
    }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        setRightDrawable(R.drawable.ic_arrow_down,3)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // Page and keyword are merged in on each call, so every request carries the current page
        // and search text alongside any area codes.
        val map = locationMap(mMap.of("page" to page, "search_name" to keyword))
        mHttpUtil.execute(HttpItem("yqwaterGetNearbyTerminalListByPage", map),this)
    }

    /**
     * Item taps trigger no action.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // A missing body or results list becomes an empty list, so a refresh with no data clears
        // the rows and a load-more adds none.
        val r = responses[0].getData<PageData<WaterTerminalBean>>()?.results?: ArrayList()
        if(isRefresh){
            mAdapter.setNewData(r)
        }else{
            mAdapter.addData(r)
        }
    }


}
