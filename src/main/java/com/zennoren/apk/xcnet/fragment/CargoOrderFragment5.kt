/*
 * Shows a paged list of replenishment orders that are waiting to be shipped, and lets the user
 * ship each order. loadNetworkData requests "replenishmentItemStatic" for one page. onHttpSuccess
 * flattens the returned orders with ReplenishmentM.warpList and then appends or replaces the
 * adapter rows, and isLoadEnd stops paging. CargoOrderAdapter draws three row types and writes
 * picker counts back onto the item stored in each picker's tag. The ship button asks for
 * confirmation, posts "createReplenishmentOrder" and refreshes the list.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderMultiAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.base.OnReloadListener
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.bean.ReplenishmentItem
import com.zennoren.apk.xcnet.bean.ReplenishmentItem.ReplenishmentM
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zennoren.apk.xcnet.widget.NumberPickerView
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.widget.loader.LoaderImageView

class CargoOrderFragment5 : BaseRecyclerFragment(), OnReloadListener {
    /**
     * Shared query for every page request, built from tokenMap with pageSize 10; onReload merges
     * new entries into it, so they stay in effect for every later page.
     */
    private val mMap: MutableMap<String, String> by lazy { tokenMap("pageSize" to "10") }
    private val mAdapter by lazy { CargoOrderAdapter(mGlide) }

    override fun openLoadMore(): Boolean = true

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *> {
        return mAdapter
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // Adds the page number from the base class to the shared query for this one request.
        val map = mMap.of("pageNum" to page)
        mHttpUtil.execute(HttpItem("replenishmentItemStatic", map), this)
    }

    override fun getEmptyView(): View? {
        return DefaultView(mBaseActivity, "订单空空如也", "赶紧去下单购买吧~", R.drawable.ic_default_order)
    }

    /**
     * Merges the given entries into the shared query and reloads from the first page.
     */
    override fun onReload(map: MutableMap<String, String>) {
        this.mMap.putAll(map)
        this.refreshCallback()
    }

    /**
     * Paging ends once the server's page count is reached; for example, with pages = 3, page 3
     * ends loading. A missing first response or null data keeps paging open.
     */
    override fun isLoadEnd(page: Int, responses: ArrayList<HttpItem>): Boolean {
        val pageData = responses.getOrNull(0)?.data as PageData2<*>?
        return pageData != null && pageData.pages <= page
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as? ReplenishmentM
        // Only the ship button on a row that wraps a ReplenishmentM starts the shipping flow; any
        // other click is ignored.
        if (view?.id == com.zennoren.apk.yybb.R.id.bt_order_right && item != null) {
            NormalDialog.showConfirm(mBaseActivity, "是否确认发货?") {
                // The order's salerBuid is sent as buyerBuid, and the SKU list comes from the
                // parent order, including any counts the pickers wrote back.
                val buyerBuid = item.parent.salerBuid
                val skuJson = item.parent.toSkuJson()
                val tokenMap = tokenMap("buyerBuid" to buyerBuid, "skuListJson" to skuJson)
                // After a successful order creation the list is refreshed.
                mHttpUtil.execute(HttpItem("createReplenishmentOrder", tokenMap), SuccessCallback(this) {
                    this@CargoOrderFragment5.refreshCallback()
                })
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // A null page or list becomes an empty list, so a refresh with no data clears the adapter.
        val list = (responses[0].data as PageData2<List<ReplenishmentItem.Replenishment>>?)?.list ?: ArrayList()
        // Each order is turned into flat rows: a header, content rows and a button row.
        val warpList = ReplenishmentM.warpList(list)
        if (!isRefresh) mAdapter.addData(warpList) else mAdapter.setNewData(warpList)
    }

    class CargoOrderAdapter(private val mGlide: RequestManager) : BaseHolderMultiAdapter<ReplenishmentM, BaseViewHolder>(0), NumberPickerView.OnChangeListener {

        init {
            // Type 0 is the order header, type 1 is one goods line and type 2 is the order's
            // action row.
            addItemType(0, R.layout.item_order_header)
            addItemType(1, R.layout.item_order_content_3)
            addItemType(2, R.layout.item_order_button)
        }

        override fun convertNotNull(helper: BaseViewHolder, item: ReplenishmentM) {
            when {
                item.itemType == 0 -> {
                    helper.setImageResource(R.id.iv_order_header_icon, R.drawable.ic_shop_shop)
                    helper.setText(R.id.tv_order_header_status, "待发货")
                    helper.setText(R.id.tv_order_header_name, item.parent.writeoffName)
                }
                item.itemType == 1 -> {
                    helper.getView<NumberPickerView>(R.id.npv_count).apply {
                        // Stores the row's child in the picker tag so onChange can find the object
                        // to update.
                        this.tag = item.child
                        this.setOnChangeListener(this@CargoOrderAdapter)
                    }
                    helper.setText(R.id.tv_content_title, item.child?.goodsName)
                    helper.setText(R.id.tv_content_count, String.format("库存: %d", item.child?.stockNumber))
                    loadBitmap(mGlide, item.child?.goodsPicUrl, helper.getView<LoaderImageView>(R.id.iv_content_img))
                }
                item.itemType == 2 -> {
                    val view = helper.getView<RmbTextLayout>(R.id.rtl_order_bottom_price)
                    // With this adapter library, true makes the ship button visible.
                    helper.setGone(com.zennoren.apk.yybb.R.id.bt_order_right, true)
                    // Registers the button as a child click target; onItemClick then filters
                    // clicks by this id.
                    helper.addOnClickListener(com.zennoren.apk.yybb.R.id.bt_order_right)
                    helper.setText(com.zennoren.apk.yybb.R.id.bt_order_right, "立即发货")
                    view.setTextNot(String.format("%d", item.parent.allStockNumber))
                }
            }
        }

        /**
         * When the tag does not hold a ReplenishmentItem, the picker change is dropped.
         */
        override fun onChange(v: NumberPickerView, before: Int, count: Int) {
            (v.tag as? ReplenishmentItem)?.number = count
        }

    }

}
