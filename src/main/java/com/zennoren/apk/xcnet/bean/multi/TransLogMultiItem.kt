/*
 * Turns transaction log entries into rows for a multi-type adapter, where a title row carries the
 * first log of a yearMonth and an item row carries each log. The two-list warp appends new logs
 * onto the list it is given, which it mutates, and rebuilds the whole sequence with one title per
 * month; the one-list warp emits item rows only.
 */
package com.zennoren.apk.xcnet.bean.multi

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zennoren.apk.xcnet.bean.TransLogItem2

class TransLogMultiItem(val log: TransLogItem2? = null, private val type: Int = TYPE_ITEM) : MultiItemEntity {
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_ITEM = 1

        /**
         * Example: empty transLogItems and logItems [A(m1), B(m1), C(m2)] give title A, A, B,
         * title C, C, because the title pushed before the loop is then found by checkTitle for A.
         */
        fun warp(transLogItems: MutableList<TransLogItem2>, logItems: MutableList<TransLogItem2>): List<TransLogMultiItem> {
            val size = transLogItems.size
            if (logItems.isNotEmpty())
                transLogItems.addAll(logItems)
            val transLogMultiItems = ArrayList<TransLogMultiItem>()
            if (transLogItems.size == 0) return transLogMultiItems

            // size is taken before appending, so this only runs when the caller's list started
            // empty.
            if (size == 0) transLogMultiItems.add(TransLogMultiItem(transLogItems[0], TYPE_TITLE))
            for (item in transLogItems) {
                val checkTitle = checkTitle(transLogMultiItems, item)
                if (!checkTitle)
                    transLogMultiItems.add(TransLogMultiItem(item, TYPE_TITLE))
                transLogMultiItems.add(TransLogMultiItem(item))
            }
            return transLogMultiItems
        }

        fun warp(logItems: List<TransLogItem2>): List<TransLogMultiItem> {
            val transLogMultiItems = ArrayList<TransLogMultiItem>()
            for (item in logItems) {
                transLogMultiItems.add(TransLogMultiItem(item))
            }
            return transLogMultiItems
        }

        /**
         * Scans every row built so far, so building is quadratic in the number of logs; null
         * months compare as empty strings and so share one title.
         */
        private fun checkTitle(multiItems: MutableList<TransLogMultiItem>, item: TransLogItem2?): Boolean {
            for (multiItem in multiItems) {
                val y = multiItem.log?.yearMonth ?: ""
                val n = item?.yearMonth ?: ""
                if (multiItem.itemType == TYPE_TITLE && y == n) return true
            }
            return false
        }
    }

    override fun getItemType(): Int {
        return type
    }
}
