/*
 * Binds the rows of a stock list: it alternates the row background by position, fills two name
 * columns with "--" wherever a name is missing, and shows the stock count in the third column.
 */
package com.zennoren.apk.xcnet.adapter

import android.graphics.Color
import android.text.TextUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.DistributionStockItem
import com.zendarel.kotlin.widget.loader.LoaderTextView

/**
 * 说明：库存信息
 */
class PointListStockAdapter : BaseHolderAdapter<DistributionStockItem, BaseViewHolder>(R.layout.item_dialog_point_stock) {

    override fun convertNotNull(helper: BaseViewHolder, item: DistributionStockItem) {
        // Odd positions (1, 3, 5…) get the tinted colour and even positions get white, so the rows
        // stripe. Both branches set a colour so that a recycled row never keeps the colour of its
        // old position.
        if (helper.adapterPosition % 2 == 1) {
            helper.itemView.setBackgroundColor(Color.parseColor("#F9F7F1"))
        } else {
            helper.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }
        val mOneTextView = helper.getView<LoaderTextView>(R.id.tv_dialog_one)
        val mTwoTextView = helper.getView<LoaderTextView>(R.id.tv_dialog_two)
        val mThreeTextView = helper.getView<LoaderTextView>(R.id.tv_dialog_three)
        val first_name = item.first_name
        val second_name = item.second_name
        // A lone name always goes into the first column. For example, if first_name is empty and
        // second_name is "B", column one shows "B" and column two shows "--".
        if (!TextUtils.isEmpty(first_name) && !TextUtils.isEmpty(second_name)) {
            mOneTextView.text = first_name
            mTwoTextView.text = second_name
        } else if (!TextUtils.isEmpty(first_name)) {
            mOneTextView.text = first_name
            mTwoTextView.text = "--"
        } else if (!TextUtils.isEmpty(second_name)) {
            mOneTextView.text = second_name
            mTwoTextView.text = "--"
        } else {
            mOneTextView.text = "--"
            mTwoTextView.text = "--"
        }
        mThreeTextView.text = item.stock.toString()
    }
}
