/*
 * Shows a shopping cart and the user's default address, and lets the user change quantities,
 * delete items, open shop or goods pages and check out the selected items. getLayoutView sets up
 * the list and setListener wires the click, refresh and item-child listeners. loadNetworkData
 * sends both requests as one queue, and onHttpSuccess fills the address line and the adapter.
 * After each checkbox tap, quantity change or deletion, setCarInfo recomputes the footer count and
 * total from the adapter's selection. Checkout sends the selected cart map and opens the confirm
 * screen with the returned order number.
 */
package com.zennoren.apk.xcnet.fragment

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.GoodsConfirmActivity
import com.zennoren.apk.xcnet.activity.GoodsDetailsActivity
import com.zennoren.apk.xcnet.adapter.BuyCarAdapter
import com.zennoren.apk.xcnet.base.BaseSignFragment
import com.zennoren.apk.xcnet.bean.AddressInfo
import com.zennoren.apk.xcnet.bean.BuyCar
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.OkHttpUtil
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.http.call.SuccessCallback
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.DefaultView
import com.zennoren.apk.xcnet.widget.NumberPickerView
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.util.StatusBarUtil
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.widget.loader.LoaderTextView

class BuyCarFragment : BaseSignFragment(), NumberPickerView.OnChangeListener, BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener, QueueCallback, View.OnClickListener {
    /**
     * Created lazily on first access, which is in getLayoutView; every later method shares this
     * one instance.
     */
    private val mAdapter: BuyCarAdapter by lazy { BuyCarAdapter(mGlide, this) }

    /**
     * 获取layout/view的id
     */
    override fun getLayout(): Int {
        return R.layout.fragment_buy_car
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        val layoutView = super.getLayoutView(inflater, layout)
        val mSwipeRefreshLayout = layoutView?.findViewById<SwipeRefreshLayout>(R.id.srl_buy_car)
        val mRecyclerView = layoutView?.findViewById<RecyclerView>(R.id.rv_buy_car)
        StatusBarUtil.setViewPadding(layoutView?.findViewById(R.id.ll_buy_car))
        mSwipeRefreshLayout?.setColorSchemeColors(resources.getColor(R.color.orange))
        mRecyclerView?.layoutManager = LinearLayoutManager(activity)
        // The empty view is set before binding, so an empty cart shows the DefaultView from
        // getEmptyView.
        mAdapter.setEmptyView(getEmptyView())
        mAdapter.bindToRecyclerView(mRecyclerView)
        return layoutView
    }

    /**
     * 设置监听器
     *
     */
    override fun setListener() {
        super.setListener()
        // view!! requires this to run after the fragment's view exists; otherwise it throws.
        view!!.findViewById<TextView>(R.id.tv_car_submit).setOnClickListener(this)
        view!!.findViewById<SwipeRefreshLayout>(R.id.srl_buy_car).setOnRefreshListener(this)
        mAdapter.onItemChildClickListener = this
    }

    /**
     * 加载网络数据：购物车列表和默认地址
     * @param savedInstanceState Bundle
     * @param token token
     * @param mHttpUtil OkHttpUtil
     */
    override fun loadNetworkData(savedInstanceState: Bundle?, token: String, mHttpUtil: OkHttpUtil) {
        val list = HttpItem("shoppingCartList", tokenMap())
        val address = HttpItem("userGetDefaultAddress", tokenMap())
        // Both items go out as one queue, and onHttpSuccess reads results by position, so the list
        // must stay at index 0 and the address at index 1.
        mHttpUtil.execute(arrayListOf(list, address), this)
    }

    /**
     * HttpQueue请求完成回调
     *
     * @param httpItems
     */
    override fun onHttpSuccess(httpItems: ArrayList<HttpItem>) {
        // Unchecked cast that depends on the request order in loadNetworkData.
        val data = httpItems[0].data as List<BuyCar>
        val address = httpItems[1].data as AddressInfo?
        view!!.findViewById<LoaderTextView>(R.id.tv_default_address).setGone(!TextUtils.isEmpty(address?.address_detail))
        view!!.findViewById<LoaderTextView>(R.id.tv_default_address).text = String.format("默认地址: %s", address?.address_detail)
        // The raw list is wrapped by warpList into multi-item rows and replaces the adapter's
        // data.
        mAdapter.setNewData(BuyCar.BuyCarMultiItem.warpList(data))
    }

    /**
     * return true 符合条件执行下一个[HttpItem]
     *
     * @param mHttpQueue HttpQueue
     * @param mCurrent   当前HttpItem
     * @param mNext      下一个HttpItem
     * @return true symbol of next
     */
    override fun onNextRequest(mHttpQueue: HttpQueue, mCurrent: HttpItem, mNext: HttpItem): Boolean {
        // Returning true unconditionally lets the queue go on to the address request whatever the
        // cart request returned.
        return true
    }

    /**
     * onItemChild 被点击的监听
     *
     * @param adapter  BaseQuickAdapter
     * @param view     子view
     * @param position 位置
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null adapter or a row that is not a BuyCarMultiItem gives null, and the click is
        // ignored.
        val multiItem = adapter?.getItem(position) as? BuyCar.BuyCarMultiItem
        if (multiItem != null) {
            if (view != null && view.id == R.id.tv_title) {
                CxcAppUtil.startShop(this, multiItem)
            } else if (view != null && view.id == R.id.tv_name || view != null && view.id == R.id.iv_img) {
                // When child is null, the srcId extra passed is null.
                startActivityForResult(GoodsDetailsActivity::class.java, "srcId", multiItem.child?.let { it.srcId.toString() })
            } else if (view != null && view.id == R.id.bt_del) {
                // Deletion runs only after the user confirms the dialog.
                NormalDialog.showConfirm(activity, getString(R.string.buycar_goods_del_hit)) { delete(multiItem) }
            } else if (view != null && view.id == R.id.scb_car_content || view != null && view.id == R.id.scb_car_title) {
                // 更新购物车
                setCarInfo(mAdapter)
            }
        }
    }

    /**
     * 更新购物车选中商品的数量和金额
     *
     * @param mAdapter BuyCarAdapter
     */
    private fun setCarInfo(mAdapter: BuyCarAdapter, loading: Boolean = false, refresh: Boolean = false) {
        // The count and price are read from the adapter each time, not tracked here. For example,
        // with 3 checked items this shows 共3件商品.
        view!!.findViewById<TextView>(R.id.tv_car_count).text = String.format("共%d件商品", mAdapter.findCheckSize())
        view!!.findViewById<RmbTextLayout>(R.id.tv_car_money).setText(mAdapter.findCheckPrice().toString())

    }

    /**
     * 数量改变的通知
     *
     * @param picker NumberPickerView
     * @param oldVal old
     * @param newVal new of val
     */
    override fun onChange(picker: NumberPickerView, oldVal: Int, newVal: Int) {
        val tag = picker.tag
        if (tag is BuyCar.BuyCarMultiItem) {
            val cartitemId = tag.child?.cartitemId
            // The difference is sent, not the new total. Going from 2 to 5 sends 3, and going from
            // 5 to 4 sends -1.
            val goodsNum = newVal - oldVal
            val call = SubmitCallback(this) {
                // 提交失败时恢复原来的数量
                if (!it.isSuccess()) {
                    // On failure the picker is set back to oldVal, and the row's goodsNum keeps
                    // its old value.
                    picker.setCurrentNumberNoChange(oldVal)
                } else tag.child?.goodsNum = newVal
                setCarInfo(mAdapter)
            }
            // cartitemId is null when the row has no child.
            mHttpUtil.execute(HttpItem("addSkuNumber", tokenMap("cartitemId" to cartitemId, "goodsNum" to goodsNum)), call)
        }
    }

    override fun onRefresh() {
        // Pull-to-refresh reloads through refreshFragment.
        refreshFragment()
    }

    /**
     * 删除购物车的商品
     *
     * @param multiItem BuyCar.BuyCarMultiItem
     */
    private fun delete(multiItem: BuyCar.BuyCarMultiItem) {
        val cartitemId = multiItem.child?.cartitemId
        mHttpUtil.execute(HttpItem("delSku", tokenMap("cartitemId" to cartitemId)), SuccessCallback(this) {
            // The row is removed only in the success callback, so a failed request leaves the list
            // unchanged.
            mAdapter.remove(multiItem)
            setCarInfo(mAdapter)
        })
    }

    override fun getEmptyView(): View? {
        return DefaultView(activity, R.string.empty_buy_car_title, R.string.empty_buy_car_hit)
    }

    override fun onClick(v: View?) {
        val map = mAdapter.getSelectedCartMap()
        // With no selected items, only a toast is shown and no request is sent.
        if (map.isEmpty()) {
            showToast("请选择需要结算的商品")
        } else {
            // The selected cart map is combined with the token map through of to form the order
            // request.
            mHttpUtil.execute(HttpItem("createOrder2", tokenMap() of map), SubmitCallback(this, false) {
                val orderNo: String? = it.getValue("orderNo")
                // orderNo may be null if the response lacks it, and it is passed on as is.
                startActivityForResult(GoodsConfirmActivity::class.java, "order_id", orderNo)
            })
        }
    }
}
