/*
 * Shows an endlessly scrolling list of on-sale goods for one shop, optionally narrowed by class
 * name and class id from the arguments. Each page load builds a fresh request map and sends
 * "getSourceListByPageCode". onHttpSuccess wraps the first response's results as horizontal goods
 * items and either replaces the list on refresh or appends them as the next page. Tapping a goods
 * item opens GoodsDetailsActivity with its srcId.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.startActivityForResult

class GoodsTabFragment : BaseRecyclerFragment() {


    private val mAdapter by lazy { GoodsAdapter(mGlide) }
    private val mWebid: String by lazy {
        arguments?.getString("webId") ?: ""
    }
    private val mClassName: String by lazy {
        arguments?.getString("className") ?: ""
    }
    private val mClassId: Int by lazy {
        // -1 is the marker for no class filter checked in loadNetworkData; it applies when the
        // fragment has no arguments or no classId.
        arguments?.getInt("classId", -1) ?: -1
    }

    /**
     * Turns on load-more, so loadNetworkData is called again for each later page.
     */
    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // A new map is built on every call, so filters never carry over between requests.
        val map = tokenPageMap("sdCode" to "goods", "isOnsale" to "1","flag" to "1","webId" to mWebid)
        if(!TextUtils.isEmpty(mClassName)){
            map.put("goodsShopinclassname",mClassName)
        }
        // For example, a classId of 12 is sent as "shop_in_class_id" = "12", and the -1 default
        // omits the key.
        if(mClassId != -1){
            map.put("shop_in_class_id","${mClassId}")
        }
        val type = "getSourceListByPageCode"
        val httpItem = HttpItem(type, map)
        mHttpUtil.execute(httpItem, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val multiItem = adapter?.getItem(position)
        if(multiItem is GoodsMultiItem){
            // If the item has no goods or no srcid, an empty srcId is still passed to the details
            // screen.
            val srcId = multiItem.goods?.srcid?.toString() ?:""
            startActivityForResult(GoodsDetailsActivity::class.java,"srcId", srcId)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // The cast is nullable, so a null data field gives a null pageData, and warpList then
        // receives null results.
        val pageData = responses.getPosition(0)?.data as PageData<List<IGoods>>?
        val list = GoodsMultiItem.warpList(pageData?.results,GoodsMultiItem.HORIZONTAL_GOODS)
        // A refresh replaces the whole list, and any other load appends the new page to the
        // existing rows.
        if(isRefresh){
            mAdapter.setNewData(list)
        }else{
            mAdapter.addData(list)
        }
    }
}
