/*
 * Lists stock per factory from a single "getStockListByFactory" request whose shop-name filter is
 * read from the header's edit text. One adapter instance holds the whole result. A factory
 * drop-down built from that same result filters the adapter locally, without another request.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.GoodsStockAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.FactoryStock
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.widget.DelEditText
import com.zennoren.apk.xcnet.widget.drop.DropDownLayout
import com.zennoren.apk.xcnet.widget.drop.DropItem
import com.zennoren.apk.xcnet.widget.drop.OnSelectedListener
import com.zendarel.kotlin.warp.getTextTrim

class GoodsStockActivity : BaseRecyclerActivity() {

    /**
     * The one instance that getAdapter returns, onSelected filters and onHttpSuccess fills.
     */
    private val mAdapter by lazy { GoodsStockAdapter(mGlide) }

    override fun getActivityTitle(intent: Intent?): String {
        return "商品库存"
    }

    override fun getHeaderView(inflater: LayoutInflater): Int {
        return R.layout.layout_goods_stock_top
    }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *> {
        return mAdapter
    }

    override fun setListener() {
        super.setListener()
        // The cast relies on the base activity implementing OnSelectedListener, which the
        // onSelected override here fulfils.
        findViewById<DropDownLayout>(R.id.dl_stock).setOnSelectedListener(this as OnSelectedListener)
    }

    override fun onSelected(view: View?, dropItem: DropItem?, rowIndex: Int, columnIndex: Int) {
        // A null drop item passes null to the filter; the "all factories" entry passes its value
        // "".
        mAdapter.filter(dropItem?.value)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val text = findViewById<DelEditText>(R.id.ed_stock_word).getTextTrim()
        // The keyword parameter is ignored; the header text, for example "abc", is sent as
        // f_shop_name with whTypetag "main".
        val map = tokenMap("f_shop_name" to text, "whTypetag" to "main")
        mHttpUtil.execute(HttpItem("getStockListByFactory", map), this)
    }

    fun onBindClick(v: View) {
        // Hands off to the inherited refreshCallback.
        refreshCallback.invoke()
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Only the first response is read; null data becomes an empty list.
        val response = responses[0].data as MutableList<FactoryStock>?
        val list = response ?: arrayListOf()
        for (item in list) {
            // Titles are set before the list reaches both the adapter and the drop-down menu,
            // which share these objects.
            item.addTitle()
        }
        mAdapter.setNewData(list)
        // the factories double as the drop-down menu, headed by an "all factories" entry
        findViewById<DropDownLayout>(R.id.dl_stock).setMenuList(DropItem("全部厂家", ""), list)
    }

}
