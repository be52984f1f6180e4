// Stand-in for com.zendarel.view.DefaultFeatureAdapter: the chat input's feature grid (icon above title).
package com.zendarel.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

open class DefaultFeatureAdapter : BaseAdapter() {
    private val titles by lazy { getTitleList() }
    private val icons by lazy { getIconList() }

    open fun getTitleList(): Array<String> = arrayOf("购物车", "文件", "位置", "更多", "订单咨询", "商品咨询", "活动咨询")

    open fun getIconList(): IntArray = intArrayOf(android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_save,
            android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_menu_more, android.R.drawable.ic_menu_info_details,
            android.R.drawable.ic_menu_gallery, android.R.drawable.ic_menu_today)

    override fun getCount() = titles.size
    override fun getItem(position: Int) = titles[position]
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val c = parent.context
        return LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, c.dp(10), 0, c.dp(10))
            addView(ImageView(c).apply { setImageResource(icons[position]) }, c.dp(40), c.dp(40))
            addView(TextView(c).apply { text = titles[position]; textSize = 12f })
        }
    }
}
