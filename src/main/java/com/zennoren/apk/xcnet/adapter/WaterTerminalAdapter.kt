/*
 * Binds terminal rows showing the terminal's name and its distance.
 */
package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.WaterTerminal

/**
 * 说明：终端列表
 */
class WaterTerminalAdapter : BaseHolderAdapter<WaterTerminal, BaseViewHolder>(R.layout.item_water_machine, 10) {

    override fun convertNotNull(helper: BaseViewHolder, item: WaterTerminal) {
        helper.setText(R.id.tv_terminal_name, item.teminal_name)
        // The distance is rounded to two places with a "km" suffix. For example, 3.456 becomes
        // "3.46km".
        val distance = String.format("%.2fkm", item.distance)
        helper.setText(R.id.tv_terminal_local, distance)
    }
}
