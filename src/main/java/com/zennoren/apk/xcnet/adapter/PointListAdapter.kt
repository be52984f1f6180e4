/*
 * Binds each Distributions entry to a point row with shop name, address, stock text, a formatted
 * distance and a logo loaded through Glide.
 */
package com.zennoren.apk.xcnet.adapter

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.Distributions
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.widget.loader.LoaderImageView

class PointListAdapter(private val mGlide: RequestManager) : BaseHolderAdapter<Distributions, BaseViewHolder>(R.layout.item_point_list) {
    override fun convertNotNull(helper: BaseViewHolder, item: Distributions) {
        helper.setText(R.id.tv_point_name, item.shopName)
        helper.setText(R.id.tv_point_address, item.address)
        helper.setText(R.id.tv_point_stock, item.stockString)
        // Distance is printed with two decimals and a "Km" suffix, so 1.234 shows as "1.23Km". No
        // unit conversion happens here.
        helper.setText(R.id.tv_point_distance, String.format("%.2fKm", item.distance))
        val view: LoaderImageView = helper.getView(R.id.iv_point_point)
        mGlide.loadBitmap(item.logoPicpath,view)
    }

}
