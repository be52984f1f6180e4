/*
 * Models a shopping cart grouped by seller, where each BuyCar holds its items and their selection
 * flags. warpList flattens a list of carts into typed rows for a multi-type adapter, and each row
 * reads seller details through its parent cart.
 */
package com.zennoren.apk.xcnet.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zennoren.apk.xcnet.util.CxcAppUtil

class BuyCar {
    var salerName: String? = null
    var salerBuid: String? = null
    var salerLogoPath: String? = null
    var buyerBuid: String? = null
    var salerWebId: String? = null
    var salerWebHomepage: String? = null
    var cartId = 0
    var orderType = 0
    var orderTypeName: String? = null
    var amount = 0.0
    var originalAmount = 0.0
    var pricePurpose: String? = null
    var pricePurpose2: String? = null
    var amount2 = 0.0
    var originalAmount2 = 0.0
    var items: List<BuyCarItem>? = null
    /**
     * Stops at the first selected item, and null or empty items give false.
     */
    fun hasCheck(): Boolean {
        if (items != null) {
            for (item in items!!) {
                if (item.isCheck()) {
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Gives true only when every item is selected, so null or empty items count as fully selected
     * even though hasCheck is false.
     */
    fun isCheck(): Boolean {
        if (items != null) {
            for (item in items!!) {
                if (!item.isCheck()) {
                    return false
                }
            }
        } else return true
        return true
    }

    class BuyCarItem {
        var cartId = 0
        var cartitemId = 0
        var srcId = 0
        var vunitId = 0
        var goodsId: String? = null
        var skuId: String? = null
        var goodsName: String? = null
        var goodsPicPath: String? = null
        var goodsUnit: String? = null
        var pricePurpose: String? = null
        var unitPrice = 0.0
        var unitPrice2 = 0
        var amount = 0.0
        var originalAmount = 0.0
        var goodsNum = 0


        @Transient
        private var check: Boolean = false
        fun isCheck(): Boolean {
            return check
        }

        fun setChecked(check: Boolean) {
            this.check = check
        }
    }

    /**
     * The child is set only for content rows, and each shop getter gives null when the parent is
     * null.
     */
    class BuyCarMultiItem(private var types: Int, var parent: BuyCar?, var child: BuyCarItem? = null) : MultiItemEntity, CxcAppUtil.IStartShop {

        override fun getItemType(): Int {
            return types
        }

        override fun getHomePage(): String? {
            return parent?.salerWebHomepage
        }

        override fun getHomeLogo(): String? {
            return parent?.salerLogoPath
        }

        override fun getHomeName(): String? {
            return parent?.salerName
        }

        override fun getHomeURL(): String? {
            // A null parent formats both placeholders as the text null.
            return String.format("https://web.shop.example/mobile/#%s?webId=%s", parent?.salerWebHomepage, parent?.salerWebId)
        }

        companion object {
            const val TYPE_TITLE = 0
            const val TYPE_CONTENT = 1
            const val TYPE_BOTTOM = 2
            const val TYPE_BOTTOM_10 = 3

            /**
             * For example, carts with two items and one item give title, content, content, bottom,
             * then title, content, bottom_10, which is seven rows. A null cart still gets a title
             * row and a footer row, and a null list gives an empty list.
             */
            fun warpList(list: List<BuyCar?>?): ArrayList<BuyCarMultiItem> {
                val newList = ArrayList<BuyCarMultiItem>()
                if (list != null) {
                    for (i in list.indices) {
                        val buyCar = list[i]
                        newList.add(BuyCarMultiItem(TYPE_TITLE, buyCar))
                        buyCar?.items?.forEach {
                            newList.add(BuyCarMultiItem(TYPE_CONTENT, buyCar, it))
                        }
                        // The last shop gets a different footer type than the others
                        if (i == list.size - 1) newList.add(BuyCarMultiItem(TYPE_BOTTOM_10, buyCar))
                        else newList.add(BuyCarMultiItem(TYPE_BOTTOM, buyCar))

                    }
                }
                return newList
            }
        }
    }
}
