/*
 * Shows one shop's goods or stock list, page by page, and lets the user change stock quantities,
 * set purchase quantities and place an order. The "type" extra picks the server method, the title
 * and whether the purchase bar is shown. loadNetworkData sends a request through mHttpUtil, and
 * onHttpSuccess fills the shop header and then replaces or appends list items depending on mPage.
 * isLoadEnd stops load-more once mPage reaches the reported page count. Adapter selection changes
 * come back through onSelectChange, which updates the totals and the select-all box.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.GoodsAdapter
import com.zennoren.apk.xcnet.base.BaseGatherActivity
import com.zennoren.apk.xcnet.bean.BaseResponse
import com.zennoren.apk.xcnet.bean.GoodsNearby
import com.zennoren.apk.xcnet.bean.PageData
import com.zennoren.apk.xcnet.bean.PointStock
import com.zennoren.apk.xcnet.bean.Response
import com.zennoren.apk.xcnet.bean.multi.GoodsMultiItem
import com.zennoren.apk.xcnet.dialog.EditNormalDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.ui.StatusManager
import com.zennoren.apk.xcnet.widget.SmoothCheckBox
import com.zennoren.apk.xcnet.widget.impl.RecyclerScrollImpl
import com.zendarel.kotlin.warp.int
import com.zendarel.kotlin.warp.getTextTrim
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import kotlinx.android.synthetic.main.activity_point_stock.*

//--- 共享仓库存 / 商品列表，类型为 0 时不显示购买栏
class PointStockActivity : BaseGatherActivity() , TextView.OnEditorActionListener,
    BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener,
    GoodsAdapter.OnSelectChangeListener, BaseQuickAdapter.OnItemChildClickListener, SmoothCheckBox.OnCheckedChangeListener {

    /**
     * 获取类型
     */
    private val mType : Int? by lazy { intent?.getIntExtra("type", 1) }
    /**
     * 获取店铺id
     */
    protected val mShopId : String by lazy { intent?.getStringExtra("shopId")?:"" }

    // A 1-based page index. Search resets it to 1 and load-more increments it, and both
    // onHttpSuccess and isLoadEnd read it, so it must be set before each request is sent.
    private var mPage = 1

    private val mAdapter: GoodsAdapter by lazy { GoodsAdapter(mGlide, GoodsMultiItem.FACT_GOODS, 3) }

    override fun getActivityTitle(intent: Intent?): String {
        // A missing extra defaults to 1 and gets the warehouse title; null or any other value,
        // including 0, gets the goods-list title.
        return if (mType == null || mType != 1) "商品列表" else "共享仓库存"
    }

    override fun getStatusManager(contentId: Int): StatusManager {
         return StatusManager(this, mAdapter).setContentId(contentId)
    }

    override fun getLayout(): Int = R.layout.activity_point_stock

    override fun setListener() {
        super.setListener()
        mAdapter.onItemClickListener = this
        mAdapter.onItemChildClickListener = this
        mAdapter.setOnCheckedChangeListener(this)
        mAdapter.setOnLoadMoreListener(this, rv_content)
        mAdapter.disableLoadMoreIfNotFullPage()
        tcb_select.setOnCheckedChangeListener(this)
        rv_content.addOnScrollListener(RecyclerScrollImpl(mGlide = mGlide))
        ed_product_word.setOnEditorActionListener(this)
    }

    /**
     * 按钮监听
     */
    fun onBindClick(v: View) {
        // Resetting to page 1 makes onHttpSuccess replace the list rather than append. Any other
        // bound view is treated as the buy action.
        if (v == iv_product_search) {
            mPage = 1
            loadNetworkData(intent, "")
            return
        }
        val skuList = mAdapter.getSelectList()
        if (skuList.isEmpty()) {
            showToast("请选择需要购买的商品")
            return
        }
        // On success it reads orderNo from the response and opens GoodsConfirmActivity with type 4
        // and that order id.
        val callback = SuccessCallback(this, false) {
            val orderNo = it.getValue("orderNo") as String?
            val bundle = Bundle()
            bundle.putInt("type", 4)
            bundle.putString("order_id", orderNo)
            startActivity(GoodsConfirmActivity::class.java, bundle)
        }
        val skuListJson = mAdapter.getCheckSkuList()
        val map = tokenMap("orderType" to 2, "buyerBuType" to "SHOP", "skuListJson" to skuListJson)
        mHttpUtil.execute(HttpItem("createOrderImmediately", map), callback)
    }


    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        rv_content.layoutManager = LinearLayoutManager(this)
        // Only type 0 hides the purchase bar; every other type shows it.
        setGone(ll_buy_content, mType == 0)
        mAdapter.bindToRecyclerView(rv_content)
        mAdapter.setLoadMoreView(SimpleLoadMoreView())
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val word = ed_product_word.getTextTrim()
        // The keyword parameter is not used; the search text comes from the edit box and is sent
        // only for type 1. Every other type calls factoryGoodsList without a name filter, and both
        // methods ask for 20 rows.
        val method = if (mType == 1) "disGoodsList" else "factoryGoodsList"
        val map = if (mType == 1) {
            tokenMap("d_shop_id" to mShopId, "goods_name" to word, "page" to mPage, "rows" to "20")
        } else {
            tokenMap("f_shop_id" to mShopId, "page" to mPage, "rows" to "20")
        }
        mHttpUtil.execute(HttpItem(method, map), this)
    }

    override fun onLoadMoreRequested() {
        // The page is incremented before the request, so the response sees mPage above 1 and is
        // appended.
        mPage++
        loadNetworkData(intent, "")
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH && v is EditText) {
            // Routing the IME search key through the icon's click reuses the page reset in
            // onBindClick.
            iv_product_search.callOnClick()
            return true
        }
        return false
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = (adapter?.getItem(position) as? GoodsMultiItem)?.goods as? GoodsNearby
        bean?.let {
            EditNormalDialog.showSingleNumber(this, "购买数量") {
                // A null entry becomes 0. With goods_stock 5, entering 7 only shows a toast, while
                // entering 3 updates that row's purchase quantity in the adapter.
                val number = it?.int() ?: 0
                if (number > bean.goods_stock) {
                    showToast("数量不能大于实际数量")
                } else {
                    mAdapter.notifyItemChangedNew(position, number)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val bean = (adapter?.getItem(position) as? GoodsMultiItem)?.goods as? GoodsNearby
        bean?.let { goods ->
            EditNormalDialog.showSingleNumber(this, "修改数量", String.format("厂家总库存：%d", goods.f_goods_stock)) {
                val number = (it?:"0").int()
                // A dis_stock_id of -1 is sent as an empty string and any other value as its
                // digits, so 12 becomes "12". A relation id of 0 is handled the same way.
                val stockId = if (goods.dis_stock_id != -1) goods.dis_stock_id.toString() else ""
                val relationId = if (goods.goods_attribute_relation_id == 0) "" else goods.goods_attribute_relation_id.toString()
                val map = tokenMap("goods_attribute_relation_id" to relationId, "goods_id" to goods.goodsIds,
                    "d_shop_id" to mShopId, "dis_stock_num" to number, "dis_stock_id" to stockId)
                val callback = SuccessCallback(this) {
                    // The local stock changes only after the server reports success, and then the
                    // row is redrawn.
                    goods.goods_stock = number
                    adapter?.notifyItemChanged(position)
                }
                mHttpUtil.execute(HttpItem("update_dis_stock", map), callback)
            }
        }
    }

    override fun onSelectChange(size: Int, stock: Int, price: Double) {
        tv_count.text = "共" + stock + "件"
        tv_money.setText(String.format("%.2f", price))
        // The select-all box is ticked only when every loaded item is selected, so 3 of 3 ticks it
        // and 2 of 3 clears it.
        tcb_select.setChecked(size == mAdapter.getDataCount())
    }

    override fun isLoadEnd(responses: ArrayList<HttpItem>): Boolean {
        // Only single-request batches whose data is a PageData can end paging. With totalPage 3,
        // loading stops once mPage reaches 3.
        if (responses.size != 1) return false
        val response = responses[0].response
        val pageData = (response as? Response<*>)?.data ?: return false
        if (pageData !is PageData<*>) return false
        return pageData.totalPage <= mPage
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // The page's results are a PointStock that holds both the shop header and the goods list.
        // A missing list becomes empty, so page 1 still clears the old items.
        val pageData = responses[0].data as PageData<*>?
        tv_point_name.setText((pageData?.results as PointStock?)?.shop?.shop_name)
        tv_point_phone.setText((pageData?.results as PointStock?)?.shop?.phone)
        tv_point_address.setText((pageData?.results as PointStock?)?.shop?.address)
        val stockList = (pageData?.results as PointStock?)?.results ?: ArrayList<GoodsNearby>()
        // Type 1 items are wrapped as FACT_GOODS and every other type as DELIVERY_GOODS, which
        // decides how the adapter renders them.
        val goodsType = if (mType == 1) GoodsMultiItem.FACT_GOODS else GoodsMultiItem.DELIVERY_GOODS
        val goodsList = GoodsMultiItem.warpList(stockList, goodsType)
        if (mPage == 1) {
            mAdapter.setNewData(goodsList)
        } else {
            mAdapter.addData(goodsList)
        }
        val photo = (pageData?.results as PointStock?)?.shop?.shop_pic_path
        mGlide.loadBitmap(photo, iv_point_stock)
    }

    override fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean) {
        // Ticking or clearing the header box applies the same state to all items in the adapter.
        mAdapter.setSelectAll(isChecked)
    }
}
