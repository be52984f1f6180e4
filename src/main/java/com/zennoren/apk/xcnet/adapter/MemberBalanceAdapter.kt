/*
 * Shows one balance change per row, splitting create_time into a date part and a time part and
 * colouring the amount by its sign.
 */
package com.zennoren.apk.xcnet.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.MemberBalance
import com.zennoren.apk.xcnet.widget.RmbTextLayout

/**
 * The type Member balance adapter.
 */
class MemberBalanceAdapter : BaseHolderAdapter<MemberBalance, BaseViewHolder>(R.layout.item_member_balance , 8) {
    override fun convertNotNull(helper: BaseViewHolder, item: MemberBalance) {
        // create_time is split on a single space. For "A B", the date view gets "A" and the time
        // view gets "B". With no space, the date view gets the whole string and getOrNull gives
        // the time view null. A null create_time gives null to both views.
        helper.setText(R.id.tv_member_date,item.create_time?.split(" ")?.get(0))
        helper.setText(R.id.tv_member_time,item.create_time?.split(" ")?.getOrNull(1))
        val view: RmbTextLayout = helper.getView(R.id.rtl_member_num)
        // Positive amounts are drawn red (#ffff4444). Zero and negative amounts are drawn green
        // (#35d18d).
        view.setTextColor(Color.parseColor(if (item.amount > 0)"#ffff4444" else "#35d18d"))
        view.setText(item.amount.toString())
    }
}
