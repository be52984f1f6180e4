/*
 * Binds reservation rows with the table, status text, party size, reservation time and phone
 * number of each ReserveInfo.
 */
package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.ReserveInfo
import com.zendarel.kotlin.util.DateUtil

class FoodOrderAdapter : BaseHolderAdapter<ReserveInfo, BaseViewHolder>(R.layout.item_food_order) {

    override fun convertNotNull(helper: BaseViewHolder, item: ReserveInfo) {
        helper.setText(R.id.tv_food_table, item.table_name)
        helper.setText(R.id.tv_food_status, item.order_status_text)
        // Party size gets the 人 (people) suffix, so 4 shows as 4人.
        helper.setText(R.id.tv_food_num, "${item.num}人")
        // reserve_date is shown down to the minute on a 24-hour clock.
        helper.setText(R.id.tv_food_time, DateUtil.format(item.reserve_date, "yyyy-MM-dd HH:mm"))
        helper.setText(R.id.tv_food_phone, item.phone)
    }

}
