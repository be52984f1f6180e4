/*
 * Shows a paged, pull-to-load list of orders, either from the buyer side (type 3) or the seller
 * side (any other type), using the paging, HTTP and refresh flow of BaseRecyclerFragment. Each
 * page request is built from the arguments that newInstance stores. onHttpSuccess filters the
 * returned orders, flattens them into multi-type rows through OrderListMultiItem.warpList2 and
 * hands them to OrderAdapter2, which binds each row by its itemType. Row and button clicks are
 * routed to CxcAppUtil helpers. A matching bus event triggers a full refresh.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderMultiAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerFragment
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.PageData2
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.bus.OnEventMainListener
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.widget.loader.LoaderImageView

/**
 * 订单列表

 */
class OrderFragment : BaseRecyclerFragment(), OnEventMainListener {

    /**
     * Read lazily from the arguments and defaults to 4 when absent. Only 3 selects the buyer-side
     * request, the seller name with the shop icon, and the clickable header name.
     */
    private val mType by lazy {
        getInt("type", 4)
    }
    /**
     * Sent as the "status" request parameter. newInstance stores an empty string when no status is
     * given.
     */
    private val mStatus by lazy {
        getString("orderStatus")
    }
    /**
     * Lazy, so the adapter is built after the arguments exist and gets the same mType as the
     * fragment.
     */
    private val mAdapter by lazy {
        OrderAdapter2(mGlide, mType)
    }

    companion object {

        /**
         * Must be used to create the fragment, because mType and mStatus read only these two
         * bundle keys.
         */
        fun newInstance(type: Int, status: String = ""): Fragment {
            val fragment = OrderFragment()
            val bundle = Bundle()
            bundle.putString("orderStatus", status)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun openLoadMore(): Boolean {
        return true
    }

    override fun getAdapter(glide: RequestManager?, args: Bundle?): BaseQuickAdapter<*, *>? {
        return mAdapter
    }

    /**
     * Loading ends once the current page reaches the server's page count, e.g. pages=3 and page=3
     * gives true. A missing first response or null data gives false, so loading is not ended.
     */
    override fun isLoadEnd(page: Int, responses: ArrayList<HttpItem>): Boolean {
        val pageData = responses.getOrNull(0)?.data as PageData2<*>?
        return if (pageData != null) {
            pageData.pages <= page
        } else {
            false
        }
    }

    override fun loadNetworkData(args: Bundle?, pageStart: Int, page: Int) {
        // The orderType parameter is always sent as "1", whichever side is requested.
        val method = if (mType == 3) "orderListPageByBuyer" else "orderListPageBySaler"
        mHttpUtil.execute(HttpItem(method, tokenPageMap("status" to mStatus, "orderType" to 1.toString())), this)
    }

    override fun tokenPageMap(vararg pairs: Pair<String, Any?>): MutableMap<String, String> {
        // Every request carries a fixed page size of 20 and the current page number, combined with
        // the token fields and the given pairs.
        return of(tokenMap("pageSize" to "20", "pageNum" to page), *pairs)
    }

    override fun getEmptyView(): View? {
        return DefaultView(mBaseActivity, "订单空空如也", "赶紧去店铺首页下单购买吧~", R.drawable.ic_default_order)
    }

    /**
     * Only OrderListMultiItem rows react. The header name opens the shop only in buyer mode, and
     * both order buttons go to onOrderClick. Every other click, including the header name in
     * seller mode, opens the order detail by orderNo.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        if (item is OrderList.OrderListMultiItem) {
            if (view?.id == R.id.tv_order_header_name && mType == 3) {
                CxcAppUtil.startShop(this, item.parent as OrderList)
            } else if (view != null && (view.id == com.zennoren.apk.yybb.R.id.bt_order_lift || view.id == com.zennoren.apk.yybb.R.id.bt_order_right)) {
                CxcAppUtil.onOrderClick(this, view, mType, item.parent as OrderList)
            } else {
                CxcAppUtil.startOrderDetail(activity, item.parent?.orderNo, mType)
            }
        }
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        // Orders with orderType 83 and flowStatus 1 or 5 are dropped before wrapping. A null page
        // or list becomes an empty list. On refresh the data is replaced, otherwise the new rows
        // are appended.
        val data = responses[0].data as PageData2<List<OrderList>>?
        val list = data?.list?.filter { !(it.orderType == 83 && (it.flowStatus == 1 || it.flowStatus == 5)) } ?: ArrayList()
        val warpList = OrderList.OrderListMultiItem.warpList2(list)
        if (isRefresh) {
            mAdapter.setNewData(warpList)
        } else {
            mAdapter.addData(warpList)
        }
    }


    /**
     * The adapter's default mType is 3 (buyer), unlike the fragment's default of 4.
     */
    class OrderAdapter2(private val mGlide: RequestManager, private val mType: Int = 3) : BaseHolderMultiAdapter<OrderList.OrderListMultiItem, BaseViewHolder>(0) {

        /**
         * Types 0/4 and 1/5 share bind code below. Types 10, 11 and 13 use the detail-page
         * layouts.
         */
        init {
            addItemType(0, R.layout.item_order_header)
            addItemType(1, R.layout.item_order_content)
            addItemType(3, R.layout.item_order_button)
            addItemType(4, R.layout.item_order_header_msg)
            addItemType(5, R.layout.item_order_content_msg)
            addItemType(10, R.layout.layout_order_detail_top)
            addItemType(11, R.layout.item_order_content2)
            addItemType(13, R.layout.layout_order_detail_bottom)
        }

        override fun convertNotNull(helper: BaseViewHolder, item: OrderList.OrderListMultiItem) {
            if (item.itemType == 10) {
                // 详情头部
                val orderList = item.parent as? OrderList
                // The delivery block is gone whenever shippingTel is empty or null.
                helper.setGone(R.id.ll_delivery_info, !TextUtils.isEmpty(orderList?.shippingTel))
                helper.setText(R.id.tv_delivery_man, orderList?.shippingRecieveman)
                helper.setText(R.id.tv_delivery_phone, orderList?.shippingTel)
                helper.setText(R.id.tv_delivery_address, orderList?.shippingAddress)
                helper.setText(com.zennoren.apk.yybb.R.id.tv_order_status, item.parent?.orderStatus)
                // The express block appears only when an express number exists, and it is
                // registered as clickable below.
                helper.setGone(R.id.ll_delivery_express, !TextUtils.isEmpty(orderList?.sendOut?.expressNo))
                helper.setText(R.id.tv_express_no, orderList?.sendOut?.expressNo)
                helper.setText(R.id.tv_express_company, orderList?.sendOut?.expressCompany)
                helper.addOnClickListener(R.id.ll_delivery_express)
                helper.addOnClickListener(R.id.tv_order_msg)
                // In buyer mode the title shows the seller and is clickable. Otherwise it shows
                // the buyer and is not clickable.
                if (mType == 3) {
                    helper.addOnClickListener(com.zennoren.apk.yybb.R.id.tv_order_name)
                    helper.setText(R.id.tv_order_msg, "联系卖家")
                    helper.setText(com.zennoren.apk.yybb.R.id.tv_order_name, String.format("%s >", item.parent?.salerName))
                    helper.setImageResource(R.id.iv_order_header_icon, R.drawable.ic_shop_shop)
                } else {
                    helper.setText(R.id.tv_order_msg, "联系买家")
                    helper.setText(com.zennoren.apk.yybb.R.id.tv_order_name, String.format("%s >", item.parent?.buyerName))
                    helper.setImageResource(R.id.iv_order_header_icon, R.drawable.ic_shop_user)
                }
            } else if (item.itemType == 11) {
                //内容
                helper.setText(R.id.tv_order_content_title, item.child?.goodsName)
                // The detail content row shows the goods unit here, while list rows (1/5) show the
                // order type name in the same view.
                helper.setText(R.id.tv_order_content_attr, item.child?.goodsUnit)
                // Shown as "x" plus the count, e.g. goodsNum 2 gives "x2".
                helper.setText(R.id.tv_order_content_count, String.format("x%d", item.child?.goodsNum))
                helper.getView<RmbTextLayout>(R.id.rtl_order_content_price).setText(CxcAppUtil.formatPrice(item.child?.unitPrice, item.child?.unitPrice2))
                loadBitmap(mGlide, item.child?.goodsPicPath, helper.getView<LoaderImageView>(R.id.iv_order_content_img))
            } else if (item.itemType == 13) {
                val orderList = item.parent as? OrderList
                //底部详情
                helper.getView<RmbTextLayout>(R.id.rtl_price_actual).setText(CxcAppUtil.formatPrice(orderList?.shouldPayment, orderList?.shouldPayment2))
                helper.getView<RmbTextLayout>(R.id.rtl_price_total).setText(CxcAppUtil.formatPrice(item.parent?.originalAmount, item.parent?.originalAmount2))
                // Freight is formatted with two decimals, e.g. 8.5 gives "8.50".
                helper.getView<RmbTextLayout>(R.id.rtl_price_freight).setText(String.format("%.2f", item.parent?.postage))
                helper.setText(R.id.tv_invoice_number, item.parent?.orderNo)
                helper.setText(R.id.tv_invoice_time, orderList?.createTime)
                helper.setText(R.id.tv_invoice_mark, orderList?.buyerRemark)
                // The remark row is hidden when the buyer left no remark.
                helper.setGone(R.id.ll_invoice_mark, !TextUtils.isEmpty(orderList?.buyerRemark))
            } else if (item.itemType == 0 || item.itemType == 4) {
                helper.setText(R.id.tv_order_header_status, item.parent?.orderStatus)
                // Only buyer mode registers the header name click, which matches the buyer-only
                // check in onItemClick.
                if (mType == 3) {
                    helper.addOnClickListener(R.id.tv_order_header_name)
                    helper.setText(R.id.tv_order_header_name, String.format("%s > ", item.parent?.salerName))
                    helper.setImageResource(R.id.iv_order_header_icon, R.drawable.ic_shop_shop)
                } else {
                    helper.setText(R.id.tv_order_header_name, String.format("%s > ", item.parent?.buyerName))
                    helper.setImageResource(R.id.iv_order_header_icon, R.drawable.ic_shop_user)
                }
            } else if (item.itemType == 1 || item.itemType == 5) {
                //内容
                helper.setText(R.id.tv_order_content_title, item.child?.goodsName)
                helper.setText(R.id.tv_order_content_attr, item.parent?.orderTypeName)
                helper.setText(R.id.tv_order_content_count, String.format("x%d", item.child?.goodsNum))
                helper.getView<RmbTextLayout>(R.id.rtl_order_content_price).setText(CxcAppUtil.formatPrice(item.child?.unitPrice, item.child?.unitPrice2))
                loadBitmap(mGlide, item.child?.goodsPicPath, helper.getView<LoaderImageView>(R.id.iv_order_content_img))
            } else if (item.itemType == 3) {
                //底部
                helper.getView<RmbTextLayout>(R.id.rtl_order_bottom_price).setText(CxcAppUtil.formatPrice(item.parent?.originalAmount, item.parent?.originalAmount2))
                helper.addOnClickListener(com.zennoren.apk.yybb.R.id.bt_order_lift)
                helper.addOnClickListener(com.zennoren.apk.yybb.R.id.bt_order_right)
                // Button labels and visibility come from mType and the order's flowStatus. Clicks
                // on both buttons reach onItemClick's onOrderClick branch.
                CxcAppUtil.setOrderButton(helper.itemView, mType, item.parent?.flowStatus)
            }
        }
    }

    override fun onEventMainThread(msg: EventMessage) {
        // The list refreshes only for messages that checkRefresh matches against this fragment's
        // class.
        if (msg.checkRefresh(javaClass)) {
            refreshFragment()
        }
    }

}
