/*
 * Shows the shopping cart, keeps its checked-item count and price total current, and lets the user
 * change quantities, delete items and check out. The cart comes from "shoppingCartList" and
 * replaces the adapter data in onHttpSuccess. Quantity changes arrive through onChange and
 * deletions through the confirm dialog in onItemClick; each sends its own request, and setCarInfo
 * then recomputes the totals from the adapter. Checkout sends the selected cart entries to
 * "createOrder2" and opens the confirm screen with the order number it returns.
 */
package com.zennoren.apk.xcnet.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.BuyCarAdapter
import com.zennoren.apk.xcnet.base.BaseRecyclerActivity
import com.zennoren.apk.xcnet.bean.BuyCar
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zennoren.apk.xcnet.widget.NumberPickerView
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.warp.of

class BuyCarActivity : BaseRecyclerActivity(), NumberPickerView.OnChangeListener {

    /**
     * Built lazily on first access, with this activity passed as the second argument.
     */
    private val mAdapter : BuyCarAdapter by lazy { BuyCarAdapter(mGlide, this) }

    override fun getAdapter(glide: RequestManager?, intent: Intent): BaseQuickAdapter<*, *>? = mAdapter

    override fun getActivityTitle(intent: Intent?): String = getString(R.string.buy_car)

    override fun getBottomView(inflater: LayoutInflater): Int = R.layout.layout_buy_car_bottom

    override fun getEmptyView(): View? = DefaultView(this,R.string.empty_buy_car_title, R.string.empty_buy_car_hit)

    /**
     * Ignores keyword and paging arguments; every load fetches the whole cart.
     */
    override fun loadNetworkData(intent: Intent, keyword: String, pageStart: Int, page: Int) {
        val httpItem = HttpItem("shoppingCartList", tokenMap())
        mHttpUtil.execute(httpItem, this)
    }

    /**
     * Does nothing on the network when nothing is selected, only showing the toast.
     */
    fun onClick(v: View?){
        val itemIds = mAdapter.getSelectedCartMap()
        if(itemIds.isEmpty()){
            showToast("请选择需要结算的商品")
        } else {
            // Merges the token map with the selected cart map into one request body.
            val map = of(tokenMap(), itemIds)
            val callback = SuccessCallback(this, false) {
                // May be null if the response lacks "orderNo"; it is then passed as a null
                // "order_id" extra.
                val orderNo = it.getValue("orderNo") as String?
                startActivityForResult(GoodsConfirmActivity::class.java,"order_id",orderNo)
            }
            mHttpUtil.execute(HttpItem("createOrder2", map), callback)
        }
    }

    /**
     * Handles quantity changes for cart rows whose picker is tagged with a BuyCarMultiItem; other
     * tags are ignored.
     */
    override fun onChange(v: NumberPickerView, before: Int, count: Int) {
        val tag = v.tag
        if(tag is BuyCar.BuyCarMultiItem){
            // The server receives the difference, not the new count: going from 2 to 5 sends 3,
            // and from 5 to 4 sends -1.
            val goodsNum = count - before
            val cartitemId = tag.child?.cartitemId
            val callback = SubmitCallback(this){
                // restore the previous count when the server rejects the change
                if(!it.isSuccess){
                    v.setCurrentNumberNoChange(before)
                } else tag.child?.goodsNum = count
                // Runs on both success and failure, so the totals always match the picker state.
                setCarInfo(mAdapter)
            }
            val map = tokenMap("cartitemId" to cartitemId,"goodsNum" to goodsNum)
            mHttpUtil.execute(HttpItem("addSkuNumber", map), callback)
        }
    }

    /**
     * Chooses an action by the id of the clicked child view; clicks on other items or ids do
     * nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position)
        if(item is BuyCar.BuyCarMultiItem){
            if(view?.id == R.id.tv_title){
                CxcAppUtil.startShop(this, item)
            }else if(view?.id == com.zennoren.apk.yybb.R.id.tv_name || view?.id == R.id.iv_img){
                // The srcId extra is null when the row has no child.
                startActivityForResult(GoodsDetailsActivity::class.java,"srcId",item.child?.let { it.srcId.toString() })
            } else if(view?.id == R.id.bt_del) {
                NormalDialog.showConfirm(this@BuyCarActivity,getString(R.string.buycar_goods_del_hit)){
                    delete(item)
                }
            } else if (view?.id == R.id.scb_car_content || view?.id == R.id.scb_car_title) {
                // Checkbox clicks only recompute the totals.
                setCarInfo(mAdapter)
            }
        }
    }

    /**
     * Always replaces the data, so isRefresh has no effect here.
     */
    override fun onHttpSuccess(responses: ArrayList<HttpItem>, isRefresh: Boolean) {
        val data = responses[0].data as List<BuyCar>?
        mAdapter.setNewData(BuyCar.BuyCarMultiItem.warpList(data))
        setCarInfo(mAdapter)
    }

    @SuppressLint("SetTextI18n")
    private fun setCarInfo(adapter: BuyCarAdapter, setData: Boolean = false, refresh: Boolean = false) {
        val view = findViewById<TextView>(R.id.tv_car_count)
        view.text = String.format("共%d件商品", adapter.findCheckSize())
        findViewById<RmbTextLayout>(R.id.tv_car_money).setText(adapter.findCheckPrice().toString())
    }

    /**
     * The row leaves the adapter only after the server confirms the delete; on failure it stays.
     */
    private fun delete(multiItem: BuyCar.BuyCarMultiItem?){
        val cartitemId = multiItem?.child?.cartitemId
        val map = tokenMap("cartitemId" to cartitemId)
        val callback = SuccessCallback(this){
            mAdapter.remove(multiItem)
            setCarInfo(mAdapter)
        }
        mHttpUtil.execute(HttpItem("delSku", map), callback)
    }

}
