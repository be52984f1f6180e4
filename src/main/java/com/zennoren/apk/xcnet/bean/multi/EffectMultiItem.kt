/*
 * Flattens effects into rows for a multi-type list, each row pointing back to its parent effect.
 * Each effect yields a title row, then one content row per child goods, then a button row.
 * warpListNon builds a given number of content rows with no data, as placeholders.
 */
package com.zennoren.apk.xcnet.bean.multi

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zennoren.apk.xcnet.bean.Effect
import com.zennoren.apk.xcnet.bean.EffectGoods
import com.zendarel.kotlin.util.LogUtil
import com.zendarel.kotlin.warp.toJson

class EffectMultiItem(val parent: Effect?, private val itemType: Int, val goods: EffectGoods? = null) : MultiItemEntity {
    override fun getItemType(): Int = itemType
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_CONTENT = 1
        const val TYPE_BUTTON = 3

        /**
         * With two effects holding 3 and 0 goods, the result has 5 + 2 = 7 rows: T, C, C, C, B, T,
         * B. A null list or null child list contributes nothing for that part. The whole result is
         * logged as JSON before it is returned.
         */
        fun warpList(list: List<Effect>?): List<EffectMultiItem> {
            val nList = arrayListOf<EffectMultiItem>()
            list?.forEach {
                val effect = it
                nList.add(EffectMultiItem(effect, EffectMultiItem.TYPE_TITLE))
                val child = effect.list
                child?.forEach {
                    nList.add(EffectMultiItem(effect, EffectMultiItem.TYPE_CONTENT, it))
                }
                nList.add(EffectMultiItem(effect, EffectMultiItem.TYPE_BUTTON))
            }
            LogUtil.e("warpList", nList.toJson())
            return nList
        }

        /**
         * Every row has a null parent and null goods, so binding code sees both as null.
         */
        fun warpListNon(size:Int): List<EffectMultiItem> {
            val list = arrayListOf<EffectMultiItem>()
            for (x in 0 until size) {
                list.add(EffectMultiItem(null, TYPE_CONTENT))
            }
            return list
        }
    }
}
