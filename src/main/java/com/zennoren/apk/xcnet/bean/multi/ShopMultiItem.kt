/*
 * Wraps nullable shop data as list rows whose view type can be changed after creation, and answers
 * the CxcAppUtil.IStartShop accessors from that shop. Rows are built by the companion helpers:
 * warpList makes one row per non-null shop, optionally filtered, and createNonShop makes rows that
 * hold no shop.
 */
package com.zennoren.apk.xcnet.bean.multi

import com.zennoren.apk.xcnet.bean.face.IChangeMulti
import com.zennoren.apk.xcnet.bean.face.IShop
import com.zennoren.apk.xcnet.im.JChatInfo
import com.zennoren.apk.xcnet.util.CxcAppUtil

class ShopMultiItem(val shop: IShop?, private var type: Int) : IChangeMulti, CxcAppUtil.IStartShop {
    override fun setMultiType(type: Int) {
        this.type = type
    }

    override fun getItemType(): Int {
        return type
    }

    companion object {
        val DEFAULT = 0
        /**
         * COLLECT_SHOP can be reassigned only inside this class; the init block sets it to the
         * value it already has.
         */
        var COLLECT_SHOP = 1
            private set
        init {
            COLLECT_SHOP = 1
        }
        /**
         * Null entries and a null list are dropped, so the result is never null; e.g. [a, null, b]
         * with a predicate accepting only b gives one row for b.
         */
        fun <T : IShop> warpList(shops: List<T?>?, type: Int, call: ((T) -> Boolean)? = null): ArrayList<ShopMultiItem> {
            val list = arrayListOf<ShopMultiItem>()
            val shopList = shops?.filterNotNull()
            if (call != null) {
                shopList?.filter(call)?.forEach { list.add(ShopMultiItem(it, type)) }
            } else shopList?.forEach { list.add(ShopMultiItem(it, type)) }
            return list
        }

        /**
         * A count of zero or less gives an empty list, since repeat then runs no times.
         */
        fun createNonShop(count: Int, type: Int): ArrayList<ShopMultiItem> {
            val list = arrayListOf<ShopMultiItem>()
            repeat(count) {
                list.add(ShopMultiItem(null, type))
            }
            return list
        }

    }

    /**
     * With no shop the id becomes "s_null" and the title empty, because the null uid is still
     * interpolated.
     */
    fun toChatInfo(): JChatInfo {
        return JChatInfo("s_${shop?.getUid()}", shop?.getShopTitle() ?: "",
            0, shop?.getShopWebId())
    }

    /**
     * Each accessor returns null when the row holds no shop.
     */
    override fun getHomePage(): String? = shop?.getShopHome()
    override fun getHomeLogo(): String? = shop?.getShopCover()
    override fun getHomeName(): String? = shop?.getShopTitle()
    override fun getHomeURL(): String? = shop?.toWebURL()
}
