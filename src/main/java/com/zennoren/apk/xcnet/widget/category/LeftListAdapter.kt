package com.zennoren.apk.xcnet.widget.category

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R

/**
 * Left column list. The first row is highlighted once every row has bound its title view.
 */
class LeftListAdapter(data: MutableList<ILiftBean>) : BaseQuickAdapter<ILiftBean, BaseViewHolder>(R.layout.item_p_search_category_left, data) {
    /**
     * Title views in the order convert() bound them, so the index here is the index selectItem()
     * compares against.
     */
    private val tv = arrayListOf<TextView>()

    fun selectItem(position: Int) {
        tv.forEachIndexed { index, data ->
            if (position == index) {
                tv[index].setTextColor(Color.parseColor("#444444"))
                tv[index].setBackgroundColor(Color.parseColor("#EEEEEE"))
            } else {
                tv[index].setTextColor(Color.parseColor("#444444"))
                tv[index].setBackgroundColor(Color.parseColor("#FFFFFF"))
            }

        }
    }

    /**
     * Once the number of bound views reaches data.size, selectItem(0) highlights the first row.
     */
    override fun convert(helper: BaseViewHolder, item: ILiftBean) {
        helper.setText(R.id.tv_title, item.title)
        tv.add(helper.getView(R.id.tv_title))
        if (tv.size == data.size) {
            selectItem(0)
        }
    }
}
