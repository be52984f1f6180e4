/*
 * Shows an order-confirmation screen. On load it sends one queued batch that fetches the order
 * options and the user's default address, then fills the summary texts and the goods list. The
 * address can be replaced through the address picker or the add-address screen, and those results
 * come back through onActivityResult. Paying opens a payment-mode dialog; its chosen parameters,
 * plus the remark and address id, go out as a createPay request, followed by a wallet callback
 * when a pay password is set. A result carrying the ORDER extra opens the success screen and
 * finishes this one.
 */
package com.zennoren.apk.xcnet.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.AddressInfo
import com.zennoren.apk.xcnet.bean.OrderList
import com.zennoren.apk.xcnet.bean.OrderOptions
import com.zennoren.apk.xcnet.dialog.PayModeDialog
import com.zennoren.apk.xcnet.fragment.OrderFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.DefaultPayCallback
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.util.FuckWeChatUtil
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import kotlinx.android.synthetic.main.activity_goods_confirm.*

/**
 *  订单确认页面
 */
class GoodsConfirmActivity : BaseSignActivity(), QueueCallback, BaseQuickAdapter.OnItemClickListener {

    private val mAdapter: OrderFragment.OrderAdapter2 by lazy {
        OrderFragment.OrderAdapter2(mGlide)
    }
    private val mType: Int by lazy {
        // Defaults to 3 when no type extra is passed. Type 3 enables the address click branches,
        // and type 4 allows paying without an address.
        intent?.getIntExtra("type", 3) ?: 3
    }
    private val mOrderId by lazy {
        // Becomes an empty string when no order_id extra is present, and is still sent as orderNo.
        intent?.getStringExtra("order_id") ?: ""
    }
    private var mAddressInfo: AddressInfo? = null
    private var mOrderOptions: OrderOptions? = null

    override fun getLayout(): Int {
        return R.layout.activity_goods_confirm
    }

    override fun getActivityTitle(intent: Intent?): String {
        return getString(R.string.confirm_goods)
    }

    override fun getLayoutView(inflater: LayoutInflater, layout: Int): View? {
        // The list is wired up at inflation time; if the base class returns no view, nothing is
        // attached.
        val layoutView: View = super.getLayoutView(inflater, layout) ?: return null
        val recyclerView: RecyclerView? = layoutView.findViewById(R.id.rv_bill_pay)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = mAdapter
        return layoutView
    }

    override fun setListener() {
        super.setListener()
        mAdapter.onItemClickListener = this
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        // Both requests share this same token map.
        val map = tokenMap("orderNo" to mOrderId)
        val o1 = HttpItem("getOrderFormOptions", map)
        val o2 = HttpItem("userGetDefaultAddress", map)
        // Responses are read by position in onHttpSuccess, so index 0 must stay the options
        // request and index 1 the address request.
        mHttpUtil.execute(arrayListOf<HttpItem>(o1, o2), this)
    }

    fun onClick(v: View) {
        when {
            // Branches are tried in order, so a pay tap with no address and a type other than 4
            // falls through to the toast below.
            v == bt_bill_pay && (mAddressInfo != null || mType == 4) -> {
                val create = PayModeDialog.create(this, mOrderId, mType)
                create.show {
                    val params = of(it,
                            ("buyerRemark" to ed_remark.text?.toString()),
                            ("addressId" to (mAddressInfo?.id?.toString() ?: "")))
                    val httpItems = arrayListOf(HttpItem("createPay", params))
                    // The wallet callback is added whenever the payPwd entry is not exactly an
                    // empty string, which includes a missing entry that yields null.
                    if (it["payPwd"] != "") httpItems.add(HttpItem("callbackWallet", params))
                    mHttpUtil.execute(httpItems, DefaultPayCallback(this))
                }
            }
            v == bt_bill_pay -> {
                showToast("请选择或新增收货地址")
            }
            v == ll_bill_address && mType == 3 -> {
                startActivityForResult(AddressActivity::class.java, "type", 4 as Int?)
            }
            v == tv_add_address && mType == 3 -> {
                startActivityForResult(AddAddressActivity::class.java)
            }
        }
    }

    // A null info shows the add-address prompt and hides the address block, and the reverse when
    // it is set. The value is returned so callers can display and store it in one assignment.
    private fun setAddress(info: AddressInfo?): AddressInfo? {
        tv_add_address.setGone(info == null)
        ll_bill_address.setGone(info != null)
        tv_bill_name.text = info?.c_name
        tv_bill_phone.text = info?.phone
        tv_bill_address.text = info?.toString()
        return info
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored entirely.
        if (resultCode != Activity.RESULT_OK) return
        when {
            // Checked in order. For example, an OK result from the add-address screen without a
            // value extra reaches the else branch and reloads, which fetches the default address
            // again.
            data?.hasExtra("value") ?: false -> { //地址选择
                mAddressInfo = setAddress(data?.getParcelableExtra("value"))
            }
            data?.hasExtra(FuckWeChatUtil.ORDER) ?: false -> { //支付成功
                startActivity(PaySuccessActivity::class.java, "order_id", data?.getStringExtra(FuckWeChatUtil.ORDER))
                finishAndResult()
                postEvent(EventMessage())
            }
            else -> {
                // Reloading repeats both requests and redraws the whole screen.
                loadNetworkData(intent, "")
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = adapter?.getItem(position) as? OrderOptions.OrderGoods
        // Items of other types in the multi-item list are ignored.
        item ?: return
        startActivity(GoodsDetailsActivity::class.java, "srcId", item.srcId.toString())
    }

    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // Returning true lets the queue continue to the address request.
        return true
    }

    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // These are unchecked casts by position, so a response of another type throws here.
        mOrderOptions = responses[0].data as OrderOptions?
        mAddressInfo = setAddress(responses[1].data as AddressInfo?)
        tv_order_name.text = String.format("%s >", mOrderOptions?.salerName)
        tv_order_postage.text = String.format("¥%.2f", mOrderOptions?.postage)
        tv_order_deliver.text = mOrderOptions?.deliverStatus
        tv_order_pay_type.text = "在线支付"
        // A null goods list formats as the text null rather than a count.
        tv_bill_count.text = String.format("合计%d件商品", mOrderOptions?.goodsItems?.size)
        tv_bill_money.text = String.format("应付总额(含运费)¥%.2f", mOrderOptions?.originalAmount)
        tv_order_status.text = String.format("%s - %s", mOrderOptions?.orderTypeName, mOrderOptions?.flowStatusName)
        mAdapter.setNewData(OrderList.OrderListMultiItem.warpList3(mOrderOptions))
    }
}
