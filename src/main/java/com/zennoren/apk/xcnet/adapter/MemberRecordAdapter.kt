/*
 * Binds each MemberRecord to a row with name, phone and a two-decimal balance, plus three buttons
 * whose clicks go to the adapter's item-child click listener.
 */
package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.MemberRecord
import com.zennoren.apk.xcnet.widget.RmbTextLayout

/**
 * The type Member record adapter.
 */
class MemberRecordAdapter : BaseHolderAdapter<MemberRecord, BaseViewHolder>(R.layout.item_member_record , 8) {
    override fun convertNotNull(helper: BaseViewHolder, item: MemberRecord) {
        helper.setText(R.id.tv_member_name, item.name)
        helper.setText(R.id.tv_member_phone, item.phone)
        // addOnClickListener routes taps on these child views to the adapter's
        // OnItemChildClickListener along with the row position.
        helper.addOnClickListener(R.id.bt_member_track)
        helper.addOnClickListener(R.id.bt_member_nursing)
        helper.addOnClickListener(R.id.bt_member_del)
        val view: RmbTextLayout = helper.getView(R.id.rtl_member_num)
        // "%.2f" rounds to two decimals, so 3.456 shows as "3.46". The default locale decides the
        // decimal separator.
        view.setText(String.format("%.2f",item.balance))
    }

}
