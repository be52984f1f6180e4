/*
 * Renders orders as flattened rows: a type 0 header with shop name and processing status, type 1
 * goods lines with name, attributes, count, price and image, and a type 3 footer with order
 * number, time, buyer and amount. Each row reads its fields from the parent order or goods entry
 * on its EffectMultiItem. The header's shop name view is registered as a child click target, so
 * the hosting screen can react to taps on it. Images load through the injected Glide
 * RequestManager.
 */
package com.zennoren.apk.xcnet.adapter

import android.text.TextUtils
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderMultiAdapter
import com.zennoren.apk.xcnet.bean.multi.EffectMultiItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.widget.loader.LoaderImageView

class EffectAdapter(private val mGlide: RequestManager) : BaseHolderMultiAdapter<EffectMultiItem, BaseViewHolder>(EffectMultiItem.warpListNon(5)) {

    init {
        addItemType(0, R.layout.item_order_header)
        addItemType(1, R.layout.item_order_content)
        addItemType(3, R.layout.item_order_button)
    }

    override fun convertNotNull(helper: BaseViewHolder, item: EffectMultiItem) {
        val itemType = item.itemType
        if (itemType == 0) {
            val parent = item.parent
            // A flow_status of 2 reads as unprocessed (未处理). Any other value, or a missing parent,
            // reads as processed (已处理).
            helper.setText(R.id.tv_order_header_status, if (parent != null && parent.flow_status == 2) "未处理" else "已处理")
            helper.addOnClickListener(R.id.tv_order_header_name)
            // String.format writes a null shop_name as the text null, giving "null > ".
            val s1 = String.format("%s > ", item.parent?.shop_name)
            helper.setText(R.id.tv_order_header_name, s1)
            helper.setImageResource(R.id.iv_order_header_icon, R.drawable.ic_shop_shop)
        } else if (item.itemType == 1) {
            val goods = item.goods
            helper.setText(R.id.tv_order_content_title, goods?.goods_name)
            helper.setText(R.id.tv_order_content_attr, goods?.attribute)
            // A missing goods_num formats as "xnull", because %d prints a null argument as null.
            val s1 = String.format("x%d", item.goods?.goods_num)
            helper.setText(R.id.tv_order_content_count, s1)

            val rtl = helper.getView<RmbTextLayout>(R.id.rtl_order_content_price)
            rtl.setText(CxcAppUtil.formatPrice(item.goods?.unit_price,0))

            val view = helper.getView<LoaderImageView>(R.id.iv_order_content_img)
            loadBitmap(mGlide, item.goods?.pf_path, view)
        } else if (item.itemType == 3) {
            // setGone with true makes these three footer views visible.
            helper.setGone(R.id.tv_order_bottom_time, true)
            helper.setGone(R.id.tv_order_bottom_name, true)
            helper.setGone(R.id.tv_order_bottom_order, true)
            var s = String.format("订单编号 : %s", item.parent?.order_no)
            helper.setText(R.id.tv_order_bottom_order, s)
            s = String.format("下单时间 : %s", item.parent?.create_time)
            helper.setText(R.id.tv_order_bottom_time, s)
            // The buyer label falls back to user_id when nick_name is empty, so a buyer with no
            // nickname shows as "user_id / user_id".
            s = (if (TextUtils.isEmpty(item.parent?.nick_name)) {
                item.parent?.user_id
            } else {
                item.parent?.nick_name
            }) + " / " + item.parent?.user_id
            helper.setText(R.id.tv_order_bottom_name, s)

            val rtl = helper.getView<RmbTextLayout>(R.id.rtl_order_bottom_price)
            rtl.setText(CxcAppUtil.formatPrice(item.parent?.original_amount, 0))
        }
    }
}
