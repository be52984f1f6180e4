/*
 * Lists stock per factory and links to the stock-in screens. loadNetworkData fetches the main
 * warehouse list, onHttpSuccess hands it to FactoryAdapter, and a tapped row opens
 * PointStockActivity for that factory. onBindClick opens CargoOrderActivity with an order type
 * picked by the tapped view.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.FactoryStock
import com.zennoren.apk.xcnet.http.HttpItem
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.widget.loader.LoaderImageView

class DeliveryManageActivity : BaseRecyclerActivity() {

    private val mAdapter: FactoryAdapter by lazy { FactoryAdapter(mGlide) }

    override fun getActivityTitle(intent: Intent?): String = "进货管理"

    override fun getBottomView(inflater: LayoutInflater): Int = R.layout.layout_factory_manage_bottom

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? = mAdapter

    fun onBindClick(v: View?) {
        // Both known buttons use shopType 0 and differ only in orderType, 2 or 9. Any other view
        // opens CargoOrderActivity with no extras.
        val intent = Intent(this, CargoOrderActivity::class.java)
        if (v?.id == R.id.tv_factory_jin) {
            intent.putExtra("shopType", 0)
            intent.putExtra("orderType", 2)
        } else if (v?.id == R.id.tv_factory_bu) {
            intent.putExtra("shopType", 0)
            intent.putExtra("orderType", 9)
        }
        startActivity(intent)
    }

    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        // Keyword and paging arguments are ignored, so every load fetches the full list.
        val item = HttpItem("getStockListByFactory", tokenMap("whTypetag" to "main"))
        mHttpUtil.execute(item, this)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val factoryStock = adapter?.getItem(position) as? FactoryStock
        if (factoryStock != null){
            val intent = Intent(this, PointStockActivity::class.java)
            // The factory's buid is passed as shopId, with type 0, and the screen is started for a
            // result.
            intent.putExtra("type", 0)
            intent.putExtra("shopId",factoryStock.factoryBuid)
            startActivityForResult(intent)
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Each load replaces the whole list, whatever isRefresh says. A null payload shows an
        // empty list.
        val response = responses[0].data as List<FactoryStock>?
        mAdapter.setNewData(response ?: arrayListOf())
    }

    class FactoryAdapter(private val glide: RequestManager) : BaseHolderAdapter<FactoryStock, BaseViewHolder>(R.layout.item_factory_point, 8) {

        override fun convertNotNull(helper: BaseViewHolder, item: FactoryStock) {
            helper.setText(R.id.tv_factory_name, item.factoryName)
            // %d needs stock to be an integral type; any other type makes String.format throw.
            helper.setText(R.id.tv_factory_stock, String.format("库存: %d", item.stock))
            // The delete button is registered as a child click, so its taps go to the adapter's
            // child-click listener, not to onItemClick.
            helper.addOnClickListener(R.id.bt_point_del)
            val view = helper.getView<LoaderImageView>(R.id.iv_factory_point)
            glide.loadBitmap(item.factoryLogoPath, view)
        }
    }

}
