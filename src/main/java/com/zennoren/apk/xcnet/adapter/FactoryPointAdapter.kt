/*
 * Binds factory point rows with shop name, stock and a logo image loaded through the given Glide
 * RequestManager. The delete button is registered as a child click target, so removal is left to
 * whoever listens for child clicks.
 */
package com.zennoren.apk.xcnet.adapter

import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.FactoryPoint
import com.zendarel.kotlin.warp.loadBitmap
import com.zendarel.kotlin.widget.loader.LoaderImageView

class FactoryPointAdapter(private val glide: RequestManager) : BaseHolderAdapter<FactoryPoint, BaseViewHolder>(R.layout.item_factory_point, 8) {

    override fun convertNotNull(helper: BaseViewHolder, item: FactoryPoint) {
        helper.setText(R.id.tv_factory_name, item.shopName)
        helper.setText(R.id.tv_factory_stock, item.shopStock)
        helper.addOnClickListener(R.id.bt_point_del)
        val view = helper.getView<LoaderImageView>(R.id.iv_factory_point)
        // Loading through the passed RequestManager ties each image request to the lifecycle of
        // that manager's owner.
        loadBitmap(glide, item.logo_pic_path, view)
    }

}
