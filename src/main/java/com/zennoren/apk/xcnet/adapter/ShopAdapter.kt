/*
 * Binds shop rows in one of two layouts chosen by item type, and both layouts are registered in
 * init. Every shop row gets its name, phone, address and micro-app icon. After that, default rows
 * set the ad line, the row height, the labels and the distance, while collect rows only wire a
 * delete button. The cover image is loaded last through the Glide request manager given to the
 * constructor.
 */
package com.zennoren.apk.xcnet.adapter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseChangeMultiAdapter
import com.zennoren.apk.xcnet.bean.multi.ShopMultiItem
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zendarel.kotlin.util.DisplayUtil
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.warp.setDrawableColor
import com.zendarel.kotlin.widget.loader.LoaderImageView

/**
 * 说明：附近的商城Adapter，默认用于附近的商城列表，也可以用于收藏的商城列表
 */
class ShopAdapter(private var glide: RequestManager, type: Int = ShopMultiItem.DEFAULT, count: Int = 0)
    : BaseChangeMultiAdapter<ShopMultiItem, BaseViewHolder>(ShopMultiItem.createNonShop(count, type)) {

    /**
     * Each item type must be mapped to its layout before rows are created, because the base
     * multi-type adapter picks the layout from this mapping.
     */
    init {
        addItemType(ShopMultiItem.DEFAULT, R.layout.item_nearby_shop)
        addItemType(ShopMultiItem.COLLECT_SHOP, R.layout.item_shop_collect)
    }

    override fun convertNotNull(helper: BaseViewHolder, item: ShopMultiItem) {
        // Rows whose item carries no shop are not bound at all.
        val iShop = item.shop ?: return
        // These ids are set before the type branch, so both layouts must contain views with them.
        helper.setText(com.zennoren.apk.yybb.R.id.tv_name, iShop.getShopTitle())
        helper.setText(com.zennoren.apk.yybb.R.id.tv_phone, iShop.getShopPhone())
        helper.setText(com.zennoren.apk.yybb.R.id.tv_address, iShop.getShopAddress())
        // setGone shows the view when the flag is true, so the micro-app icon is visible only when
        // nativeFragment returns false for the shop's home value.
        helper.setGone(R.id.iv_micro_app, !CxcAppUtil.nativeFragment(iShop.getShopHome()))
        val view = helper.getView<LoaderImageView>(R.id.iv_img)
        val cover = iShop.getShopCover()
        when {
            item.itemType == ShopMultiItem.DEFAULT -> {
                helper.addOnClickListener(R.id.tv_send_msg)
                val textView = helper.getView<TextView>(R.id.tv_shop_ad)
                setDrawableColor(textView, iShop.getShopAdColor())
                textView.setTextColor(iShop.getShopAdColor())
                textView.text = iShop.getShopAd()
                // The row height is fixed in dp. A default row is 96dp when the ad text is empty
                // and 122dp when it has text. An empty ad line gets height 0, so it takes no
                // space.
                val layoutParams = textView.layoutParams
                val params = helper.itemView.layoutParams
                if (TextUtils.isEmpty(iShop.getShopAd())) {
                    layoutParams.height = 0
                    params.height = DisplayUtil.dp2px(textView.context, 96f)
                } else {
                    params.height = DisplayUtil.dp2px(textView.context, 122f)
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // The changed params are assigned back so that the row and the ad view are laid
                // out again with the new heights.
                helper.itemView.layoutParams = params
                textView.layoutParams = layoutParams
                // Each label is visible only when its flag on the shop is true.
                helper.setGone(R.id.tv_lab_red, iShop.isRedPack())
                helper.setGone(R.id.tv_lab_score, iShop.isScoreShow())
                helper.setText(R.id.tv_km, iShop.getShopKM())
            }
            item.itemType == ShopMultiItem.COLLECT_SHOP -> {
                helper.addOnClickListener(R.id.bt_del)
            }
        }
        loadBitmap(glide, cover, view)
    }
}
