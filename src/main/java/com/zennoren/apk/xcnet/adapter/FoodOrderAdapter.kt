package com.zennoren.apk.xcnet.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zennoren.apk.xcnet.base.BaseHolderMultiAdapter

/**
 * Starts empty; items are added later through the adapter's data.
 */
class FoodOrderAdapter : BaseHolderMultiAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    override fun convertNotNull(helper: BaseViewHolder, item: MultiItemEntity) {
    }

}
