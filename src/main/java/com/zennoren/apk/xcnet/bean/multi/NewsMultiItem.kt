/*
 * Wraps news entries in list rows whose view type is fixed at construction, with no setter to
 * change it. warpList skips null entries and applies the optional filter. createNonNews builds
 * rows with null news, to serve as placeholders.
 */
package com.zennoren.apk.xcnet.bean.multi

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zennoren.apk.xcnet.bean.face.INews

class NewsMultiItem(val news: INews?, private var type: Int) : MultiItemEntity {
    companion object {
        /**
         * The type codes here are 1, 2, 3 and 6, not a contiguous range.
         */
        const val TYPE_HORIZONTAL = 1
        const val TYPE_NON = 2
        const val TYPE_NOT_ICON = 3
        const val TYPE_MSG = 6
        /**
         * For news [x, null, y] and no predicate, the result has two items, x then y, in input
         * order. A null list gives an empty list.
         */
        fun <T : INews> warpList(news: List<T>?, type: Int, call: ((T) -> Boolean)? = null): ArrayList<NewsMultiItem> {
            val data = arrayListOf<NewsMultiItem>()
            val nonNull = news?.filterNotNull()
            if (call != null) {
                nonNull?.filter { call.invoke(it) }?.forEach {
                    data.add(NewsMultiItem(it, type))
                }
            } else {
                nonNull?.forEach {
                    data.add(NewsMultiItem(it, type))
                }
            }
            return data
        }

        /**
         * A count of 0 or less returns an empty list.
         */
        fun createNonNews(count: Int, type: Int): ArrayList<NewsMultiItem> {
            val list = arrayListOf<NewsMultiItem>()
            for (c in 0 until count) {
                list.add(NewsMultiItem(null, type))
            }
            return list
        }
    }

    override fun getItemType(): Int = type
}
