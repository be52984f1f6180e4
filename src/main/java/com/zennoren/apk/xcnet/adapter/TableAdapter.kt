package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.TableItem

/**
 * Each cell shows the table's name, its status text and its seats, e.g. "2-6人".
 */
class TableAdapter : BaseHolderAdapter<TableItem, BaseViewHolder>(R.layout.item_table) {
    override fun convertNotNull(helper: BaseViewHolder, item: TableItem) {
        helper.setText(R.id.tv_table_name, item.table_name)
        helper.setText(R.id.tv_table_status, item.table_status_text)
        helper.setText(R.id.tv_table_nums, "%d-%d人".format(item.table_min_nums, item.table_max_nums))
    }
}
