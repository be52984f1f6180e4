/*
 * Binds each GoodsGrab row, filling name, shop, share ratio, price and image, and registers
 * tv_zhua so that taps on it reach the adapter's child-click listener instead of the row click.
 */
package com.zennoren.apk.xcnet.adapter

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.GoodsGrab
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.widget.loader.LoaderImageView

class GoodsGrabAdapter(private val mGlide: RequestManager) : BaseHolderAdapter<GoodsGrab, BaseViewHolder>(R.layout.item_goods_grab, 10) {


    override fun convertNotNull(helper: BaseViewHolder, item: GoodsGrab) {
        helper.addOnClickListener(R.id.tv_zhua)
        helper.setText(R.id.tv_name, item.goods_name)
        helper.setText(R.id.tv_shop, item.formatShopName())
        // The ratio is shown with a percent sign, so an agent_profit of 15 displays as "抓取比例:15%".
        helper.setText(R.id.tv_agent, "抓取比例:"+item.agent_profit+"%")
        helper.getView<RmbTextLayout>(R.id.tv_money).setText(item.goods_price.toString())
        mGlide.loadBitmap(item.goods_image, helper.getView<LoaderImageView>(R.id.iv_img))
    }



}
