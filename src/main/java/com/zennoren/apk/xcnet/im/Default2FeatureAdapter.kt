package com.zennoren.apk.xcnet.im

import com.zendarel.view.DefaultFeatureAdapter

// Same features as the base adapter, without its last two entries.
class Default2FeatureAdapter : DefaultFeatureAdapter() {

    override fun getTitleList(): Array<String> =
        super.getTitleList().toMutableList().apply {
            // size is re-read on each call, so two calls drop the last two entries; fewer than two
            // throws.
            removeAt(size - 1)
            removeAt(size - 1)
        }.toTypedArray()

    override fun getIconList(): IntArray =
        super.getIconList().toMutableList().apply {
            removeAt(size - 1)
            removeAt(size - 1)
        }.toIntArray()
}
