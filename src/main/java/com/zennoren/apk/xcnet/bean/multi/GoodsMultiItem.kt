/*
 * Wraps goods in list rows whose view type comes from the companion constants and can be changed
 * later through setMultiType. warpList drops null entries, keeps only goods the optional predicate
 * accepts, and tags each kept item with the same type. createNonGoods makes rows with no goods, to
 * serve as placeholders of a chosen type.
 */
package com.zennoren.apk.xcnet.bean.multi

import com.zennoren.apk.xcnet.bean.face.IChangeMulti
import com.zennoren.apk.xcnet.bean.face.IGoods

class GoodsMultiItem(val goods: IGoods?, private var type: Int) : IChangeMulti {
    companion object {
        /**
         * VERTICAL_GOODS is a val, while the other codes are vars with private setters. Nothing in
         * this class reassigns them, so the codes run from 0 to 12.
         */
        val VERTICAL_GOODS = 0

        var HORIZONTAL_GOODS = 1
            private set

        var HOT_GOODS = 2
            private set

        var YQYSJ_GOODS = 3
            private set

        var HEH_GOODS = 4
            private set

        var HHR_GOODS = 5
            private set

        var TWO_GOODS = 6
            private set

        var COLLECT_GOODS = 7
            private set

        var FACT_GOODS = 8
            private set

        var DELIVERY_GOODS = 9
            private set

        var YUKE_GOODS = 10
            private set

        var MSG_GOODS = 11
            private set
        var HHR2_GOODS = 12
            private set
        /**
         * For goods [a, null, b] with a predicate accepting only b, the result holds one item
         * wrapping b with the given type. A null list yields an empty list, not null.
         */
        fun <T : IGoods> warpList(goods: List<T>?, type: Int, call: ((T) -> Boolean)? = null): ArrayList<GoodsMultiItem> {
            val data = arrayListOf<GoodsMultiItem>()
            val nonNull = goods?.filterNotNull()
            if (call != null) {
                nonNull?.filter { call.invoke(it) }?.forEach {
                    data.add(GoodsMultiItem(it, type))
                }
            } else {
                nonNull?.forEach {
                    data.add(GoodsMultiItem(it, type))
                }
            }
            return data
        }

        /**
         * A count of 0 or less returns an empty list, because 0 until count is then empty.
         */
        fun createNonGoods(count: Int, type: Int): ArrayList<GoodsMultiItem> {
            val list = arrayListOf<GoodsMultiItem>()
            for (c in 0 until count) {
                list.add(GoodsMultiItem(null, type))
            }
            return list
        }
    }

    override fun getItemType(): Int = type

    /**
     * Overrides the interface's no-op setter, so getItemType reports the new value from then on.
     */
    override fun setMultiType(type: Int) {
        this.type = type
    }
}
