package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.TableItem

/**
 * Rows show item_table as inflated; no TableItem field is bound.
 */
class TableAdapter : BaseHolderAdapter<TableItem, BaseViewHolder>(R.layout.item_table) {
    override fun convertNotNull(helper: BaseViewHolder, item: TableItem) {

    }
}
