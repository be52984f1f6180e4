/*
 * Shows one product's details in a two-page pager (a detail fragment and a web fragment) and
 * handles add-to-cart and buy-now through a SKU dialog. loadNetworkData sends a batch of requests
 * through mHttpUtil. onNextRequest fills in the collect-status request once the detail response
 * has arrived, and onHttpSuccess passes the results to the dialog, share helper, cart badge and
 * fragments. mDetails is set only in onHttpSuccess and is read by the click and submit handlers.
 * Event-bus messages and result code 100 trigger a full reload.
 */
package com.zennoren.apk.xcnet.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.adapter.pager.GoodsDetailPagerAdapter
import com.zennoren.apk.xcnet.base.BaseSignActivity
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.dialog.ProductSkuDialog
import com.zennoren.apk.xcnet.fragment.GoodsDetailFragment
import com.zennoren.apk.xcnet.fragment.GoodsWebFragment
import com.zennoren.apk.xcnet.fragment.OrderFragment
import com.zennoren.apk.xcnet.fragment.ShopCenterFragment
import com.zennoren.apk.xcnet.fragment.ShopCenterFragment2
import com.zennoren.apk.xcnet.fragment.UserCenterFragment
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.HttpQueue
import com.zennoren.apk.xcnet.http.call.BuyCarCallback
import com.zennoren.apk.xcnet.http.call.QueueCallback
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.share.ShareHelper
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.dt.OnStateChangeListener
import com.zennoren.apk.xcnet.widget.sku.Sku
import com.zendarel.kotlin.bus.EventMessage
import com.zendarel.kotlin.bus.OnEventMainListener
import com.zendarel.kotlin.warp.postEvent
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.showToast
import com.zendarel.kotlin.warp.updateBadgeView
import com.zendarel.kotlin.warp.createBadgeView
import com.zendarel.kotlin.warp.getPosition
import com.zendarel.kotlin.warp.of
import com.zendarel.kotlin.warp.toJson
import kotlinx.android.synthetic.main.activity_goods_details.*

/**
 * 商品详情
 */
class GoodsDetailsActivity : BaseSignActivity(), QueueCallback, ProductSkuDialog.SkuCallback, OnStateChangeListener, OnEventMainListener {

    // Null until onHttpSuccess runs; while null, getHttpMap sends only the token map with no goods
    // fields.
    private var mDetails: SourceInfo? = null //商品详情

    private var mShareHelper: ShareHelper? = null //分享

    // show(1) opens it for the cart and show(2) for buying; onSubmit receives that number back as
    // type.
    private val mSkuDialog by lazy { ProductSkuDialog(this, this) }

    private val mSrcId by lazy { intent?.getStringExtra("srcId") ?: "" }

    // When non-empty, it is sent as seckill_id alongside srcId.
    private val mSeckillId by lazy { intent?.getStringExtra("seckillId") ?: "" } //传过来的秒杀id

    override fun isLocation() = true

    private val mAdapter by lazy { GoodsDetailPagerAdapter(supportFragmentManager) }

    override fun getTitleBarType() = 5

    override fun getLayout() = R.layout.activity_goods_details

    private val mQuickBuy by lazy { intent?.getBooleanExtra("value", false) ?: false }

    override fun initActivity(intent: Intent?, savedState: Bundle?, inflater: LayoutInflater) {
        super.initActivity(intent, savedState, inflater)
        vp_content.adapter = mAdapter
        tabLayout?.setupWithViewPager(vp_content)
    }

    override fun loadNetworkData(intent: Intent?, keyword: String) {
        val items = ArrayList<HttpItem>()
        // locationMap writes into this same map object and returns it, so both items below refer
        // to one map that holds curLat and curLon.
        val goodsMap = if (mSeckillId.isNotEmpty()) mutableMapOf("srcId" to mSrcId, "seckill_id" to mSeckillId) else mutableMapOf("srcId" to mSrcId)//获取商品详情参数
        items.add(HttpItem("qryGoodsGoto", goodsMap))
        // This item must stay second, because onHttpSuccess reads the detail from responses[1].
        items.add(HttpItem("getSourceDetailBySrcId", locationMap(goodsMap))) //获取商品信息 货物详情
        // Cart count and collect status are requested only when logged in, at positions 2 and 3;
        // when they are absent, onHttpSuccess falls back to 0 and false.
        if (mToken.isNotEmpty()) { //判断是否登录
            items.add(HttpItem("myShoppingCartNumber", tokenMap("buyerBuType" to "CUSTOMER"))) //获取购物车数量
            // Sent with no parameters here; onNextRequest sets goods_id once the detail is known.
            items.add(HttpItem("userGetGoodsCollectStatus")) //获取用户收藏状态
        }
        mHttpUtil.execute(items, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // Only result code 100 reloads the page; any other code is ignored.
            100 -> loadNetworkData(intent, "")

        }
    }

    /**
     * 分享
     */
    override fun onRightClick(v: View) {
        mShareHelper?.showShareDialog()
    }

    /**
     * 选择确认
     */
    override fun onSubmit(sku: Sku?, deliverWay: String?, quantity: Int, type: Int) {
        // The add runs first and the cart count second, and the callback writes the returned count
        // onto the cart badge.
        if (type == 1) { //加入购物车
            val params = getHttpMap(quantity, sku?.id, "1") //加入购物车
            val buyCarCallback = BuyCarCallback(this) { tv_details_car.updateBadgeView(it) }
            val addCarHttp = HttpItem("addSku", params) //加入购物车
            val carCountHttp = HttpItem("myShoppingCartNumber", tokenMap()) //购物车数量
            mHttpUtil.execute(arrayListOf(addCarHttp, carCountHttp), buyCarCallback)
        } else if (type == 2) { //马上购买
            // Passing true packs the goods fields into a skuListJson array instead of sending them
            // as top-level parameters.
            val params = getHttpMap(quantity, sku?.id, deliverWay, true) //马上购买
            val submitCallback = SubmitCallback(this, false) { base ->
                val classes = arrayOf<Class<*>>(OrderFragment::class.java, UserCenterFragment::class.java, ShopCenterFragment::class.java, ShopCenterFragment2::class.java)
                // Posts an event to the order, user-center and both shop-center fragment classes,
                // then opens order confirmation with the returned orderNo.
                postEvent(EventMessage(-1, null, classes))
                startActivityForResult(GoodsConfirmActivity::class.java, "order_id", base.getValue("orderNo") as String?)
            }
            mHttpUtil.execute(HttpItem("createOrderImmediately", params), submitCallback)
        }
    }

    fun onClick(v: View) {
        // Opening the shop needs no login; every other button is checked with checkLogin first.
        if (v == tv_details_shop) { //进入店铺
            CxcAppUtil.startShop(this, mDetails?.shop)
        } else if (checkLogin()) {
            if (v == tv_details_msg) {  //联系商家
                startActivity(ImChatActivity::class.java, "value", mDetails?.shop?.chatInfo)
            } else if (v == tv_details_car) { //购物车
                startActivity(BuyCarActivity::class.java)
            } else if (v == tv_add_car) { //加入购物车
                // Seckill goods are blocked from the cart only; buying them goes through the
                // dialog as normal.
                if (mDetails?.goodsSeckill != null) showToast("秒杀商品不支持加入购物车")
                else if (!mSkuDialog.isShowing) mSkuDialog.show(1)
            } else if (v == tv_details_buy) { //马上购买
                // The isShowing check keeps a repeated tap from reopening a dialog that is already
                // visible.
                if (!mSkuDialog.isShowing) mSkuDialog.show(2)
            }
        }
    }

    /**
     * 监听状态变化
     */
    override fun onStateChange(preState: Int, newState: Int) {
        // ING enables the buy button and END disables it; any other state leaves it unchanged.
        if (newState == OnStateChangeListener.ING) {
            tv_details_buy.isEnabled = true
        } else if (newState == OnStateChangeListener.END) {
            tv_details_buy.isEnabled = false
        }
    }

    /**
     * 定位参数
     */
    private fun locationMap(map: MutableMap<String, String>): MutableMap<String, String> {
        // Fixed fallback coordinates are used whenever getLocation returns null.
        map["curLat"] = getLocation()?.latitude?.toString() ?: "39.916927"
        map["curLon"] = getLocation()?.longitude?.toString() ?: "116.401969"
        return map
    }

    /**
     * 购买参数
     */
    private fun getHttpMap(quantity: Int, attribute: String?, deliver: String?, skuListJson: Boolean = false): Map<String, String> {
        // Without loaded details, this returns tokenMap() alone, so the request carries no goods,
        // SKU or quantity.
        return mDetails?.let { details ->
            val id = details.goodsId ?: ""
            val units = details.goodsUnits ?: ""
            val skuId = attribute ?: ""
            val params = tokenMap("orderType" to "1", "deliverWay" to deliver)
            if (skuListJson) {
                val maps = mapOf("goodsId" to id, "goodsUnit" to units, "skuId" to skuId, "goodsNum" to quantity)
                // For example, quantity 2 gives a JSON array holding one object with goodsId,
                // goodsUnit, skuId and goodsNum 2.
                params.of("skuListJson" to arrayListOf(maps).toJson())
            } else params.of("goodsId" to id, "goodsUnit" to units, "skuId" to skuId, "goodsNum" to quantity)
        } ?: tokenMap()
    }


    override fun onNextRequest(queue: HttpQueue, current: HttpItem, next: HttpItem): Boolean {
        // Once the detail response is in and the user is logged in, the goods id is copied into
        // the queued collect-status request. A null detail returns false instead of true.
        if (current.method == "getSourceDetailBySrcId" && mToken.isNotEmpty()) { //获取商品信息
            val data = current.data as SourceInfo? ?: return false
            queue.setParameters("userGetGoodsCollectStatus", tokenMap("goods_id" to data.goodsId)) //获取用户收藏状态
        }
        return true
    }

    /**
     * 商品详情请求成功
     */
    override fun onHttpSuccess(responses: ArrayList<HttpItem>) {
        // Index 1 is the detail because qryGoodsGoto is always queued first.
        mDetails = responses[1].data as SourceInfo?
        val count = responses.getPosition(2)?.data as Int? ?: 0
        val isCollect = responses.getPosition(3)?.data as Boolean? ?: false
        mSkuDialog.setData(mDetails)
        // With no seckill data, status defaults to 2, so ordinary goods can be bought; seckill
        // goods stay enabled only while status is 2.
        val status = mDetails?.goodsSeckill?.status ?: 2
        tv_details_buy.isEnabled = status == 2
        mShareHelper = ShareHelper(this, mDetails) //分享
        tv_details_car.createBadgeView(count, 0, 0, 8) //购物车数量
        (mAdapter.getItem(0) as GoodsDetailFragment).setData(mDetails, isCollect)
        (mAdapter.getItem(1) as GoodsWebFragment).setData(mDetails)
    }

    override fun onEventMainThread(msg: EventMessage) {
        // A refresh message addressed to this class reloads everything, and a set message with an
        // Int payload only updates the cart badge.
        if (msg.checkRefresh(javaClass)) { //刷新
            loadNetworkData(intent, "")
        } else if (msg.checkSet(javaClass) && msg.data is Int) { //更新购物车数量
            tv_details_car.updateBadgeView(msg.data as Int)
        }
    }
}
