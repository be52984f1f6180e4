/*
 * Models one order with seller, buyer, shipping and pricing details, and lets it serve as a shop
 * entry through the IStartShop getters. The nested row class flattens orders into typed rows for a
 * multi-type list adapter. Each row keeps its view type, the order it belongs to and, for goods
 * rows, a single goods line, so it can be drawn from its own fields alone. The builders differ
 * only in which rows they place around the goods.
 */
package com.zennoren.apk.xcnet.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zennoren.apk.xcnet.util.CxcAppUtil

class OrderList : OrderOptions(), CxcAppUtil.IStartShop {
    var salerBuid: String? = null
    var salerAddress: String? = null
    var salerPhone: String? = null
    var buyerBuid: String? = null
    var buyerUserId: String? = null
    var sendOut: OrderSendOut? = null
    var updateTime: String? = null
    var salerPicPath: String? = null
    var buyerPicPath: String? = null
    var discountAmount = 0.0
    var shouldPayment = 0.0
    var shouldPayment2 = 0
    var shippingRecieveman: String? = null
    var shippingTel: String? = null
    var shippingAddress: String? = null
    var buyerRemark: String? = null
    var shopRemark: String? = null
    var shopId: String? = null
    var salerWebHomepage: String? = null
    /**
     * Goods lines of this order. The warp builders that take an OrderList read this list, while
     * the warpList3 overload for OrderOptions reads goodsItems instead.
     */
    var items: List<OrderGoods>? = null


    /**
     * Within the builders, child is set only on content rows, and parent is null only when
     * warpList3 is given a null order.
     */
    class OrderListMultiItem(private val types: Int, val parent: OrderOptions?=null, val child:OrderOptions.OrderGoods?=null) :
        MultiItemEntity {
        override fun getItemType(): Int {
            return types
        }
        /**
         * warpList1 uses the _MSG pair, warpList2 uses the plain trio, and warpList3 and warpList4
         * use the D_ codes. An adapter needs a layout for each code it is fed.
         */
        companion object {
            //头部，内容，按钮
            const val TYPE_TITLE = 0
            const val TYPE_CONTENT = 1
            const val TYPE_BUTTON = 3
            //头部，内容
            const val TYPE_TITLE_MSG = 4
            const val TYPE_CONTENT_MSG = 5
            //头部，内容，按钮
            const val TYPE_D_TITLE = 10
            const val TYPE_D_CONTENT = 11
            const val TYPE_D_FOOTER = 13
            //头部，内容
            fun warpList1(list: List<OrderList>?): List<OrderListMultiItem> {
                val items: MutableList<OrderListMultiItem> = ArrayList()
                list?.let {
                    for (item in list) {
                        items.add(OrderListMultiItem(TYPE_TITLE_MSG, item, null))
                        item.items?.let {
                            for (good in it)
                                items.add(OrderListMultiItem(TYPE_CONTENT_MSG, item, good))
                        }
                    }
                }
                return items
            }
            //头部，内容，按钮
            fun warpList2(list: List<OrderList>?): List<OrderListMultiItem> {
                val items = ArrayList<OrderListMultiItem>()
                list?.let {
                    for (item in list) {
                        //头部
                        items.add(OrderListMultiItem(TYPE_TITLE, item, null))
                        //内容
                        item.items?.let {
                            for (good in it)
                                items.add(OrderListMultiItem(TYPE_CONTENT, item, good))
                        }
                        //按钮
                        items.add(OrderListMultiItem(TYPE_BUTTON, item, null))
                    }
                }
                return items
            }
            /**
             * Adds goods rows only, with no title or footer. It returns an empty list for a null
             * order or null items.
             */
            fun warpList4(item:OrderList?): List<OrderListMultiItem> {
                val items = ArrayList<OrderListMultiItem>()
                item?.let {
                    //内容
                    item.items?.let {
                        for (good in it)
                            items.add(OrderListMultiItem(TYPE_D_CONTENT, item, good))
                    }
                }
                return items
            }
            //头部，内容，按钮
            fun warpList3(item:OrderList?): List<OrderListMultiItem> {
                val items = ArrayList<OrderListMultiItem>()
                //头部
                items.add(OrderListMultiItem(TYPE_D_TITLE, item, null))
                item?.let {
                    //内容
                    item.items?.let {
                        for (good in it)
                            items.add(OrderListMultiItem(TYPE_D_CONTENT, item, good))
                    }
                }
                //按钮
                items.add(OrderListMultiItem(TYPE_D_FOOTER, item, null))
                return items
            }
            /**
             * Kotlin picks this overload only when the argument's static type is OrderOptions and
             * not OrderList, since the more specific type wins. It reads goodsItems and adds no
             * title or footer.
             */
            fun warpList3(item:OrderOptions?): List<OrderListMultiItem> {
                val items = ArrayList<OrderListMultiItem>()
                item?.let {
                    //内容
                    item.goodsItems?.let {
                        for (good in it)
                            items.add(OrderListMultiItem(TYPE_D_CONTENT, item, good))
                    }
                }
                return items
            }
        }
    }
    override fun getHomeName(): String? = salerName

    override fun getHomePage(): String? {
        return salerWebHomepage
    }

    override fun getHomeURL(): String? {
        // The homepage goes in as the fragment path and salerWebId as the webId value.
        // String.format writes a null argument as the text null.
        return String.format("https://web.shop.example/mobile/#%s?webId=%s", salerWebHomepage,salerWebId)
    }

    override fun getHomeLogo(): String? = salerPicPath
}
