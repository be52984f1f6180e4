/*
 * Binds each red packet row by writing the item's code into the card's text view. No other field
 * of the item is shown.
 */
package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.UserRedPacket

class RedPacketAdapter : BaseHolderAdapter<UserRedPacket, BaseViewHolder>(R.layout.item_user_red_packet, 10) {
    override fun convertNotNull(helper: BaseViewHolder, item: UserRedPacket) {
        helper.setText(R.id.tv_red_card, item.code)
    }
}
