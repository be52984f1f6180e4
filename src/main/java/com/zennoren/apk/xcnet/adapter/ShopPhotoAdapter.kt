package com.zennoren.apk.xcnet.adapter

import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.chad.library.adapter.base.BaseViewHolder
import com.zennoren.apk.xcnet.R
import com.zennoren.apk.xcnet.base.BaseHolderAdapter
import com.zennoren.apk.xcnet.bean.SourceCompItem
import com.zendarel.kotlin.warp.loadBitmap

class ShopPhotoAdapter(private val glide: RequestManager) : BaseHolderAdapter<SourceCompItem, BaseViewHolder>(R.layout.item_shop_photo, 4) {

    override fun convertNotNull(helper: BaseViewHolder, item: SourceCompItem) {
        val view = helper.getView<ImageView>(R.id.iv_photo)
        loadBitmap(glide, item.getXBannerUrl().toString(), view)
    }

    /**
     * Builds the photo URLs in adapter order using the same toString conversion as binding, so
     * entry n of the list matches row n.
     */
    fun toStringArray(): ArrayList<String> {
        val arrayList = arrayListOf<String>()
        mData.forEach { arrayList.add(it.getXBannerUrl().toString()) }
        return arrayList
    }
}
