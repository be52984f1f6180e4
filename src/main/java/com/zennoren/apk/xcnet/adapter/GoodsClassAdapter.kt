/*
 * Lists goods classes with a check box each and keeps the checked state on the GoodsClass item, so
 * it survives row recycling. One listener serves every check box and finds its item through the
 * view tag. The query and remove methods then read that flag across the whole data list.
 */
package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.GoodsClass
import com.zennoren.apk.xcnet.widget.SmoothCheckBox

class GoodsClassAdapter(private val level: String) : BaseHolderAdapter<GoodsClass, BaseViewHolder>(R.layout.item_goods_class, 15), SmoothCheckBox.OnCheckedChangeListener {

    override fun convertNotNull(helper: BaseViewHolder, item: GoodsClass) {
        helper.setText(com.zennoren.apk.yybb.R.id.tv_goods_class, item.name)

        val view = helper.getView<SmoothCheckBox>(R.id.scb_goods)
        // The tag is set before the listener and before setChecked. Any callback fired while
        // rebinding therefore updates this row's item, not the item a recycled view held before.
        view.tag = item
        view.setOnCheckedChangeListener(this)
        view.setChecked(item.checkd, false)

        helper.addOnClickListener(R.id.tv_goods_children)
        // The children button shows only when level is "1" and is gone at every other level.
        helper.setGone(R.id.tv_goods_children, level == "1")
    }

    override fun onCheckedChanged(checkBox: SmoothCheckBox, isChecked: Boolean) {
        val goodsClass = checkBox.tag as? GoodsClass
        goodsClass?.checkd = isChecked
    }

    fun getCheckList(): List<GoodsClass> {
        return data.filter {
            it.checkd
        }
    }

    fun getCheckIds(): String {
        // Ids are joined with a bare comma, so ids 3 and 7 give "3,7".
        return getCheckList().joinToString(prefix = "", postfix = "", separator = ",") {
            it.id.toString()
        }
    }

    fun removeCheck() {
        // Drops every checked class from data, then redraws the list.
        data.removeAll(getCheckList())
        notifyDataSetChanged()
    }

}
