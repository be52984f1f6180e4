/*
 * Binds bank card rows, showing the name, the type, the card number from getBankCardHide and a
 * default badge, and loads each card's icon through Glide.
 */
package com.zennoren.apk.xcnet.adapter

import android.support.v7.widget.CardView
import android.widget.ImageView

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.BankInfo
import com.zendarel.kotlin.warp.PaletteViewTarget

class BankListAdapter(private val mGlide: RequestManager) : BaseHolderAdapter<BankInfo, BaseViewHolder>(R.layout.item_bank_card, 5) {

    override fun convertNotNull(helper: BaseViewHolder, item: BankInfo) {
        helper.setText(com.zennoren.apk.yybb.R.id.tv_bank_name, item.bank_name)
        helper.setText(com.zennoren.apk.yybb.R.id.tv_bank_type, item.bank_card_type)
        helper.setText(com.zennoren.apk.yybb.R.id.tv_bank_no, item.getBankCardHide())
        // The badge is visible only when is_default_card is 1 and is gone otherwise.
        helper.setGone(com.zennoren.apk.yybb.R.id.tv_bank_default, item.is_default_card == 1)
        val iv_bank_icon = helper.getView<ImageView>(com.zennoren.apk.yybb.R.id.iv_bank_icon)
        // The item root is cast to CardView, which gives null when it is another view type, and
        // Glide delivers the icon Bitmap into this target.
        val paletteViewTarget = PaletteViewTarget(iv_bank_icon, helper.itemView as? CardView)
        mGlide.asBitmap().load(item.getBankIcon(helper.itemView.context)).into(paletteViewTarget)
    }

}
