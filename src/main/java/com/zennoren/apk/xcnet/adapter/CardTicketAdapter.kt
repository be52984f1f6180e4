/*
 * Binds each CardTicket to one card row and fills the same views in one of two ways depending on
 * isWtCard. The constructor's mType is handed to the CardTicket methods that choose the button
 * title, the hit text and whether the hit shows. The bt_card tap is routed to the child click
 * listener. The icon falls back to a bundled drawable when no picture path is set.
 */
package com.zennoren.apk.xcnet.adapter

import android.text.TextUtils

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.CardTicket
import com.zennoren.apk.xcnet.widget.RmbTextLayout
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.widget.loader.LoaderImageView

class CardTicketAdapter(private val mGlide: RequestManager, private val mType: Int) : BaseHolderAdapter<CardTicket, BaseViewHolder>(R.layout.item_ticket_card, 5) {
    override fun convertNotNull(helper: BaseViewHolder, item: CardTicket) {
        helper.addOnClickListener(R.id.bt_card)
        helper.setText(R.id.bt_card, item.getButtonTitle(mType))
        // setGone shows the view when its flag is true, so the button appears only when
        // isShowButton holds.
        helper.setGone(R.id.bt_card, item.isShowButton)
        val tvAmount = helper.getView<RmbTextLayout>(com.zennoren.apk.yybb.R.id.tv_money)
        if (item.isWtCard) {
            helper.setText(R.id.tv_card_name, item.wtName)
            helper.setText(R.id.tv_card_hit, String.format("%d张", item.cardNumber))
            helper.setText(R.id.tv_card_times, item.createTime)
            tvAmount.setText(item.walletAmount.toString())
        } else {
            helper.setText(R.id.tv_card_name, item.shop_name)
            helper.setText(R.id.tv_card_hit, item.formatHit(mType))
            helper.setText(R.id.tv_card_times, item.formatTimes())
            helper.setGone(R.id.tv_card_hit, item.isShowHit(mType))
            // The times line shows only when limit_times is non-zero.
            helper.setGone(R.id.tv_card_times, item.limit_times != 0)

            tvAmount.setText(item.balance.toString())
            // The currency symbol is hidden for every plan_type other than "empty".
            tvAmount.hideSymbol(item.plan_type != "empty")
        }

        val ivCardIcon = helper.getView<LoaderImageView>(R.id.iv_card_icon)
        if (TextUtils.isEmpty(item.picPath)) {
            // The resource id is turned into a string so it goes through the same loadBitmap call
            // as a picture path.
            mGlide.loadBitmap(R.drawable.ic_asset_card.toString(), ivCardIcon)
        } else {
            mGlide.loadBitmap(item.picPath, ivCardIcon)
        }

    }

}
