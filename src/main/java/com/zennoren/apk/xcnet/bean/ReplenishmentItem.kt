/*
 * Models replenishment requests: the outer class holds both order-level fields and the fields of
 * one goods line, while the nested Replenishment groups an order's header with its goods lines.
 * Replenishment totals the allocatable stock and builds the goods-and-quantity JSON.
 * ReplenishmentM.warpList flattens orders into typed rows for a multi-item list adapter, giving
 * each order a title row, its content rows and a button row.
 */
package com.zennoren.apk.xcnet.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zendarel.kotlin.warp.toJson

/**
 * 补货信息
 */
class ReplenishmentItem {

    /**
     * Groups one order's header with its goods lines; here replStatus is nullable, unlike in the
     * outer class.
     */
    class Replenishment {
        /**
         * 核销商家id
         */
        var writeoffBuid: String? = null

        /**
         * 核销商家名称
         */
        var writeoffName: String? = null

        /**
         * 补货申请单状态
         */
        var replStatus: Int? = null

        /**
         * 进货商家id
         */
        var salerBuid: String? = null

        /**
         * 进货商家名称
         */
        var salerBuName: String? = null

        /**
         * 物品列表
         */
        var items: List<ReplenishmentItem>? = null
        /**
         * 获取总可分配
         */
        val allStockNumber: Int get() {
            // Sums stockNumber over items, so null items gives 0 and two lines with stock 3 and 5
            // give 8.
            var allStockNumber = 0
            items?.let {
                for (item in it) {
                    allStockNumber += item.stockNumber
                }
            }
            return allStockNumber
        }
        //生成skujson
        fun toSkuJson(): String? {
            // Each entry sends number (the allocated count, default 1) as goodsNum, and skuId is
            // added only when it is non-null; null items returns null.
            return items?.map { if (it.skuId == null) mapOf("goodsid" to it.goodsId, "goodsNum" to it.number) else mapOf("goodsid" to it.goodsId, "goodsNum" to it.number, "skuId" to it.skuId) }?.toJson()
        }
    }

    /**
     * 核销商家id
     */
    var writeoffBuid: String? = null

    /**
     * 核销商家名称
     */
    var writeoffName: String? = null

    /**
     * 补货申请单状态
     */
    var replStatus: Int = 0

    /**
     * 进货商家id
     */
    var salerBuid: String? = null
    /**
     * 进货商家名称
     */
    var salerBuName: String? = null

    /**
     * 子单号
     */
    var genOrderno: String? = null
    /**
     * 申请时间
     */
    var createTime: String? = null
    /**
     * 状态修改时间
     */
    var updateTime: String? = null



    /*-------------------------------------------子项-------------------------------------------------*/

    /**
     * id
     */
    var replId: Int = 0

    /**
     * 单号
     */
    var replOrderno: String? = null
    /**
     * 物品编号
     */
    var goodsId: String? = null
    /**
     * 规格编号
     */
    var skuId: String? = null
    /**
     * 物品名称
     */
    var goodsName: String? = null
    /**
     * 物品数量
     */
    var goodsNumber: Int = 0
    /**
     * 物品图片
     */
    var goodsPicUrl: String? = null
    /**
     * 物品单位
     */
    var goodsUnit: String? = null
    /**
     * 可分配数量
     */
    var stockNumber: Int = 0

    /**
     * 分配数量
     */
    var number: Int = 1

    /**
     * One adapter row: child is set only for content rows, while title and button rows carry just
     * the parent.
     */
    class ReplenishmentM(private val type: Int, val parent: Replenishment, val child: ReplenishmentItem? = null) : MultiItemEntity {

        /**
         * 获取类型
         */
        override fun getItemType(): Int {
            return type
        }

        companion object {
            const val TYPE_TITLE = 0
            const val TYPE_CONTENT = TYPE_TITLE + 1
            const val TYPE_BUTTON = TYPE_CONTENT + 1
            /**
             * Per order, adds a title row, one content row per goods line, then a button row. Two
             * lines give four rows, null items gives two rows, and a null list gives an empty
             * list.
             */
            fun warpList(list: List<Replenishment>?): List<ReplenishmentM> {
                val entities = arrayListOf<ReplenishmentM>()
                list?.forEach { parent ->
                    entities.add(ReplenishmentM(TYPE_TITLE, parent))
                    parent.items?.forEach {
                        entities.add(ReplenishmentM(TYPE_CONTENT, parent, it))
                    }
                    entities.add(ReplenishmentM(TYPE_BUTTON, parent))
                }
                return entities
            }
        }
    }


}
