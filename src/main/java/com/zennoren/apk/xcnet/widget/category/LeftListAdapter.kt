package com.zennoren.apk.xcnet.widget.category

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R

/**
 * Left column list. The first row is highlighted until another row is selected.
 */
class LeftListAdapter(data: MutableList<ILiftBean>) : BaseQuickAdapter<ILiftBean, BaseViewHolder>(R.layout.item_p_search_category_left, data) {
    /**
     * Title views bound by convert(), each tagged with the row it shows, which is what selectItem()
     * compares against.
     */
    private val tv = arrayListOf<TextView>()

    private var selected = 0

    fun selectItem(position: Int) {
        selected = position
        tv.forEachIndexed { index, data ->
            if (position == data.tag) {
                tv[index].setTextColor(Color.parseColor("#444444"))
                tv[index].setBackgroundColor(Color.parseColor("#EEEEEE"))
            } else {
                tv[index].setTextColor(Color.parseColor("#444444"))
                tv[index].setBackgroundColor(Color.parseColor("#FFFFFF"))
            }

        }
    }

    /**
     * Each bound row is coloured by the current selection, which starts at the first row.
     */
    override fun convert(helper: BaseViewHolder, item: ILiftBean) {
        helper.setText(R.id.tv_title, item.title)
        val title = helper.getView<TextView>(R.id.tv_title)
        title.tag = helper.layoutPosition - headerLayoutCount
        if (!tv.contains(title)) tv.add(title)
        selectItem(selected)
    }
}
