/*
 * Shows one goods item's details in a sliding two-panel layout: a price or flash-sale block,
 * badges, an image banner, shop info, an HTML description and a store summary. setListener wires
 * the click, check, slide and banner listeners, and setData fills every view from a SourceInfo.
 * setData also keeps that SourceInfo and the collect flag, and later clicks and collect requests
 * read from them. A flash-sale item starts a countdown; its state changes rewrite the hint text,
 * and onDestroyView stops it. The slide panel's open state decides whether the floating button
 * shows.
 */
package com.zennoren.apk.xcnet.fragment

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.activity.MicroWebActivity
import com.zennoren.apk.xcnet.activity.PointListActivity
import com.zennoren.apk.xcnet.bean.SourceInfo
import com.zennoren.apk.xcnet.dialog.SharePostDialog
import com.zennoren.apk.xcnet.http.HttpItem
import com.zennoren.apk.xcnet.http.call.SubmitCallback
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.CornerImageView
import com.zennoren.apk.xcnet.widget.ItemWebView
import com.zennoren.apk.xcnet.widget.MixtureTextView
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zennoren.apk.xcnet.widget.check.CheckTextView
import com.zennoren.apk.xcnet.widget.check.ICheckView
import com.zennoren.apk.xcnet.widget.dt.DownTimerView
import com.zennoren.apk.xcnet.widget.dt.OnStateChangeListener
import com.zennoren.apk.xcnet.widget.impl.GlideLoaderImpl
import com.zendarel.banner.BannerView
import com.zendarel.kotlin.base.BaseFragment
import com.zendarel.kotlin.dialog.NormalDialog
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setGone
import com.zendarel.kotlin.warp.startActivity
import com.zendarel.kotlin.warp.startActivityForResult
import com.zendarel.kotlin.warp.strike
import com.zendarel.kotlin.widget.loader.LoaderTextView
import com.zendarel.location.MapNavigationActivity
import com.zendarel.picture.ImagePreview
import com.zendarel.view.SlideDetailLayout

class GoodsDetailFragment : BaseFragment()
    ,ICheckView.OnCheckedChangeListener
    ,View.OnClickListener
    ,SlideDetailLayout.OnSlideDetailsListener
    ,BannerView.OnItemClickListener
    ,OnStateChangeListener {

    companion object {
        /**
         * Stores the item under "value" and the collect flag under "collect" in the arguments
         * Bundle; the views are still filled only through setData.
         */
        fun newInstance(item: SourceInfo?,collect:Boolean): Fragment {
            val args = Bundle()
            val fragment = GoodsDetailFragment()
            args.putParcelable("value", item)
            args.putBoolean("collect",collect)
            fragment.arguments = args
            return fragment
        }

        /**
         * Builds the fragment with no arguments, so its content comes only from a later setData
         * call.
         */
        fun newInstance(): Fragment {
            return GoodsDetailFragment()
        }
    }

    override fun isAsyncInflater(): Boolean {
        return false
    }

    private var mDetails: SourceInfo? = null
    private var mCollect: Boolean = false

    override fun getLayout(): Int {
        return R.layout.fragment_goods_details
    }

    // Uses requireView(), so it must run after the layout exists. The banner gets its Glide loader
    // and placeholder here, before setData supplies picList.
    override fun setListener() {
        super.setListener()
        requireView().findViewById<CheckTextView>(R.id.ctv_collect)?.setOnCheckedChangeListener(this)
        requireView().findViewById<TextView>(R.id.tv_goods_code)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_goods_go_shop)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_goods_src)?.setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.ll_shop_list)?.setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_pull_top)?.setOnClickListener(this)
        requireView().findViewById<LoaderTextView>(R.id.tv_goods_shop_phone)?.setOnClickListener(this)
        requireView().findViewById<LoaderTextView>(R.id.tv_goods_shop_address)?.setOnClickListener(this)
        requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)?.setOnClickListener(this)
        requireView().findViewById<SlideDetailLayout>(R.id.sv_switch)?.setOnSlideDetailsListener(this)
        requireView().findViewById<BannerView>(R.id.banner_goods)?.loadImage(GlideLoaderImpl(mGlide, -1, R.drawable.img_load_carousel))
        requireView().findViewById<BannerView>(R.id.banner_goods)?.setOnItemClickListener(this)
    }

    // Needs a created view because every lookup goes through requireView(). If details is null,
    // the run block is skipped and no view changes, but the fields still take the new values, so
    // later clicks see null details.
    fun setData(details: SourceInfo?,collect:Boolean) {
        this.mDetails = details
        this.mCollect = collect
        this.mDetails?.run {
            // The floating button starts hidden; only onStatusChanged shows it again, when the
            // panel reports OPEN.
            requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)?.hide()
            val goodsSeckill = this.goodsSeckill
            // Flash-sale goods show the spike panel with a countdown instead of the normal price block
            if (goodsSeckill != null && goodsSeckill.status != 0) {
                // Once inflated, a ViewStub is removed from the hierarchy, so on a second
                // flash-sale setData this lookup returns null and the safe call skips it.
                requireView().findViewById<ViewStub>(R.id.view_sub_spike)?.inflate()
                requireView().findViewById<LinearLayout>(R.id.ll_price_num)?.setGone(false)
                requireView().findViewById<RmbTextLayout>(R.id.rtl_goods_price)?.setGone(false)
                requireView().findViewById<LoaderTextView>(R.id.tv_xg)?.text = String.format("限购%d件", goodsSeckill.limit_num)
                // Shows the sale price, with goodsPrice_2 struck through as the former price.
                requireView().findViewById<RmbTextLayout>(R.id.rtl_ms_jia)?.setText(goodsSeckill.price.toString())
                requireView().findViewById<RmbTextLayout>(R.id.rtl_yuan_jia)?.textView?.strike(this.goodsPrice_2.toString())
                requireView().findViewById<LoaderTextView>(R.id.tv_jinsheng)?.text = String.format("仅剩%d件", goodsSeckill.stock)
                requireView().findViewById<LoaderTextView>(R.id.tv_miaosha_hit)?.text = if (goodsSeckill.status == 1) "距秒杀开始还有" else "距秒杀结束还有"
                // The countdown gets the server's current time together with the start and end
                // times.
                requireView().findViewById<DownTimerView>(R.id.dtv_goods)?.setTime(goodsSeckill.current_time, goodsSeckill.start_time, goodsSeckill.end_time)
                requireView().findViewById<DownTimerView>(R.id.dtv_goods)?.useDefaultTimerTask()
                // Both this fragment and, when it implements OnStateChangeListener, the hosting
                // activity are registered. Each flash-sale setData adds them again.
                requireView().findViewById<DownTimerView>(R.id.dtv_goods)?.addOnStateChangeListener(this@GoodsDetailFragment)
                (activity as? OnStateChangeListener)?.run { requireView().findViewById<DownTimerView>(R.id.dtv_goods)?.addOnStateChangeListener(this) }
            } else {
                // The price text combines the cash price and the score price through
                // CxcAppUtil.formatPrice.
                requireView().findViewById<RmbTextLayout>(R.id.rtl_goods_price)?.setText(CxcAppUtil.formatPrice(this.goodsPrice_2,this.scorePrice))
                requireView().findViewById<LoaderTextView>(R.id.tv_goods_src_price)?.strike(String.format("原价: %.2f起", this.marketPrice ))
                // Shown sales are the real count plus the extra count: 120 and 30 give "销量: 150".
                requireView().findViewById<LoaderTextView>(R.id.tv_goods_nums)?.text = String.format("销量: %d", this.goodsNums+this.goods_nums_extra)
            }
            // The stock line and the goods-mode lookups below have no safe call, so a missing view
            // id throws here.
            requireView().findViewById<LoaderTextView>(R.id.tv_goods_stock).text = String.format("库存: %d", this.goodsStock)
            requireView().findViewById<TextView>(R.id.tv_goods_mode).setGone(true)
            requireView().findViewById<TextView>(R.id.tv_goods_mode).text = this.goodModeString
            // A free-card item takes priority over the red-card rate. If neither applies, the flag
            // passed to setGone is false.
            if (this.card1_support == 1) {
                requireView().findViewById<TextView>(R.id.tv_goods_ratio).setGone(true)
                requireView().findViewById<TextView>(R.id.tv_goods_ratio).text = "免单卡商品"
            } else if (this.redcard_rate > 0) {
                requireView().findViewById<TextView>(R.id.tv_goods_ratio).setGone(true)
                // The rate is divided by 100 before printing and "%%" prints a literal percent
                // sign, so 1500 shows "红包卡抵扣15%". Integer division drops any remainder: 1550 also
                // shows 15%.
                requireView().findViewById<TextView>(R.id.tv_goods_ratio).text = String.format("红包卡抵扣%d%%", this.redcard_rate/100)
            } else {
                requireView().findViewById<TextView>(R.id.tv_goods_ratio).setGone(false)
            }
            // The collect box follows the flag just stored, not the flag from the arguments
            // Bundle.
            requireView().findViewById<CheckTextView>(R.id.ctv_collect)?.setCheckedNoChange(this@GoodsDetailFragment.mCollect)
            requireView().findViewById<BannerView>(R.id.banner_goods)?.setBannerData(this.picList, R.drawable.img_load_carousel, -1)
            mGlide.loadBitmap(shop?.logoPicpath, requireView().findViewById<CornerImageView>(R.id.iv_goods_shop_icon), R.drawable.img_load_cover)
            requireView().findViewById<MixtureTextView>(R.id.zl_goods)?.text = this.goodsName ?: ""
            // The capture icon shows only when isCapture is set; otherwise 0 is passed as the
            // image.
            requireView().findViewById<MixtureTextView>(R.id.zl_goods)?.setImage(if (this.isCapture) R.drawable.ic_goods_zhua else 0)
            requireView().findViewById<LoaderTextView>(R.id.tv_goods_shop_phone)?.text = this.shop?.phone
            requireView().findViewById<LoaderTextView>(R.id.tv_goods_shop_address)?.text = this.shop?.address
            requireView().findViewById<LoaderTextView>(R.id.tv_goods_shop_name)?.text = this.shop?.shopName
            // The HTML is loaded with a null base URL, so it is rendered as given with UTF-8
            // encoding.
            requireView().findViewById<ItemWebView>(R.id.iwv_content)?.loadDataWithBaseURL(null,this.goodsDetailsHtml,"text/html; charset=UTF-8","UTF-8",null)
            // The flag passed to setGone is true exactly when goodsSourceurl is non-empty; that
            // URL is the one the tv_goods_src click opens.
            requireView().findViewById<TextView>(R.id.tv_goods_src)?.setGone(TextUtils.isEmpty(this.goodsSourceurl).not())
            // Only the first store is shown, together with the total count: three entries show the
            // first store's name and address and "共3家门店".
            if (this.distributions != null && !this.distributions.isNullOrEmpty()) {
                requireView().findViewById<RelativeLayout>(R.id.ll_shop_list)?.setGone(true)
                val shopList = this.distributions?.get(0)
                requireView().findViewById<TextView>(R.id.tv_shop_list_name).text = String.format("门店: %s", shopList?.shopName)
                requireView().findViewById<TextView>(R.id.tv_shop_list_add).text = shopList?.address
                requireView().findViewById<TextView>(R.id.tv_shop_list_num).text = String.format("共%d家门店", this.distributions?.size)
            }else {
                requireView().findViewById<RelativeLayout>(R.id.ll_shop_list)?.setGone(false)
            }
        }
    }

    override fun initFragment(savedInstanceState: Bundle?, args: Bundle?) {
        super.initFragment(savedInstanceState, args)
    }

    override fun onStateChange(preState: Int, newState: Int) {
        // Entering the running state replaces the "not started" hint. The ended state shows the
        // finished text, and other states leave the hint as it is.
        if (newState == OnStateChangeListener.ING) {
            requireView().findViewById<LoaderTextView>(R.id.tv_miaosha_hit)?.text = "距秒杀结束还有"
        } else if (newState == OnStateChangeListener.END) {
            requireView().findViewById<LoaderTextView>(R.id.tv_miaosha_hit)?.text = "秒杀已结束"
        }
    }

    override fun onDestroyView() {
        // Uses the nullable view, so nothing is called if there is no view. The countdown stops
        // before the base class tears the view down.
        view?.findViewById<DownTimerView>(R.id.dtv_goods)?.stop()
        super.onDestroyView()
    }

    // Each branch looks up the view again and compares it with the clicked one, so only ids found
    // in the current layout can match.
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<TextView>(R.id.tv_goods_code)) {
            val share = SharePostDialog(mBaseActivity, mDetails)
            share.show()
        } else if (v == requireView().findViewById<LoaderTextView>(R.id.tv_goods_shop_phone)) {
            // Passes the phone from the stored details, which is null when setData has not run or
            // had no shop.
            NormalDialog.showTel(activity, this.mDetails?.shop?.phone)
        } else if (v == requireView().findViewById<LoaderTextView>(R.id.tv_goods_shop_address)) {
            // Does nothing without a shop. A null latitude or longitude is sent as 0.0 rather than
            // left out of the intent.
            this.mDetails?.shop?.run {
                val intent = Intent(activity , MapNavigationActivity::class.java)
                intent.putExtra("ADDRESS", address)
                intent.putExtra("CITY", city)
                intent.putExtra("LATITUDE", latitude?.toDouble() ?: 0.0)
                intent.putExtra("LONGITUDE", longitude?.toDouble() ?: 0.0)
                startActivity(intent)
            }
        } else if (v == requireView().findViewById<TextView>(R.id.tv_goods_go_shop)) {
            CxcAppUtil.startShop(this,mDetails)
        } else if (v == requireView().findViewById<TextView>(R.id.tv_goods_src)) {
            // Opens the source page for a result, passing the stored goodsSourceurl under the
            // "url" key.
            startActivityForResult(MicroWebActivity::class.java,"url",mDetails?.goodsSourceurl)
        } else if (v == requireView().findViewById<RelativeLayout>(R.id.ll_shop_list)) {
            // A missing srcId is sent as an empty string.
            startActivity(PointListActivity::class.java, "srcId", mDetails?.srcId?.toString() ?: "")
        } else if (v == requireView().findViewById<TextView>(R.id.tv_pull_top)) {
            // The pull-up text opens the detail panel and the floating button closes it.
            // onStatusChanged then shows or hides the button to match.
            requireView().findViewById<SlideDetailLayout>(R.id.sv_switch).smoothOpen(true)
        } else if (v == requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide)) {
            requireView().findViewById<SlideDetailLayout>(R.id.sv_switch).smoothClose(true)
        }
    }

    // Builds the preview list from picList entries that have a pfPath and opens it at the banner's
    // clicked position. Nothing happens when the fragment has no activity.
    override fun onItemClick(banner: BannerView?, model: Any?, view: View?, position: Int) {
        activity?.run {
            val images = mutableListOf<String>()
            mDetails?.picList?.forEach {
                if (it.pfPath != null) {
                    images.add(it.pfPath!!)
                }
            }
            ImagePreview.getInstance().setContext(this).setShowCloseButton(true).setEnableClickClose(false).setEnableDragClose(true).setIndex(position).setImageList(images).start()
        }
    }

    // The check view gets the result of the login check before it toggles. It gets false when
    // there is no base activity.
    override fun beforeCheckedChanged(view: ICheckView): Boolean {
        return mBaseActivity?.checkLogin() ?: false
    }

    override fun onCheckedChanged(view: ICheckView, isChecked: Boolean) {
        // The same goods id is sent under both keys
        val map = tokenMap(
                  "goods_id" to mDetails?.goodsId
                , "goods_ids" to mDetails?.goodsId)
        // Checking sends a collect request and unchecking sends a cancel request, both for the
        // stored goodsId; SubmitCallback receives the reply with this fragment.
        val method = if (isChecked) {
            "userCollectGoods"
        } else {
            "userCancelCollectGoods"
        }
        mHttpUtil.execute(HttpItem(method, map), SubmitCallback(this))
    }

    // The floating button is visible only while the panel is OPEN; every other status hides it.
    override fun onStatusChanged(status: SlideDetailLayout.Status?) {
        if (status == SlideDetailLayout.Status.OPEN) {
            requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide).show()
        } else {
            requireView().findViewById<FloatingActionButton>(R.id.fab_up_slide).hide()
        }
    }
}
