/*
 * Models a factory and its goods as a two-level expandable list: the factory is the level-0 item,
 * and each FactoryStockGood child carries its own item type for choosing its row.
 */
package com.zennoren.apk.xcnet.bean

import com.chad.library.adapter.base.entity.IExpandable
import com.chad.library.adapter.base.entity.MultiItemEntity

class FactoryStock : IExpandable<FactoryStock.FactoryStockGood>, MultiItemEntity {

    companion object {
        /**
         * These are the item types: getItemType returns SHOP_FACTORY for a factory and the stored
         * type for a child.
         */
        const val SHOP_FACTORY = 0
        const val GOODS_FACTORY = 1
        const val GOODS_FACTORY_IN = 2
    }

    var factoryName: String? = null

    var stock: Int = 0

    var factoryBuid: String? = null

    var factoryLogoPath: String? = null

    var goods: MutableList<FactoryStockGood>? = null

    /**
     * Holds the expansion state that isExpanded and setExpanded read and write.
     */
    var mExpandable: Boolean = false

    var isOpen: Boolean = false

    override fun getItemType(): Int {
        return level
    }

    override fun isExpanded(): Boolean {
        return mExpandable
    }

    override fun setExpanded(expanded: Boolean) {
        mExpandable = expanded
    }

    override fun getLevel(): Int {
        return SHOP_FACTORY
    }

    /**
     * With no goods list, each call returns a new empty list, so items added to it are not kept.
     */
    override fun getSubItems(): MutableList<FactoryStockGood> {
        return goods ?: ArrayList()
    }

    /**
     * Creates goods on first use, then inserts a header child at index 0; calling this twice adds
     * two headers.
     */
    fun addTitle() {

        if (null == goods) {
            goods = ArrayList()
        }

        goods?.add(0, FactoryStockGood(GOODS_FACTORY_IN, this))
    }

    override fun toString(): String {
        return factoryName ?: ""
    }

    /**
     * type defaults to GOODS_FACTORY; addTitle passes the owning factory as parent.
     */
    class FactoryStockGood(var type: Int = GOODS_FACTORY, var parent: FactoryStock? = null) : MultiItemEntity {

        var factoryName:String? = null

        var factoryLogoPath:String? = null

        var factoryBuid: String? = null

        var whId: Int = 0

        var goodsId: String? = null

        var goodsNum: Int = 0

        var goodsUnit: String? = null

        var whTypetag: String? = null

        var goodsName: String? = null

        var updateTime: String? = null

        var picPath: String? = null

        var ownerBuid: String? = null

        var goodsPrice: Double = 0.toDouble()

        override fun getItemType(): Int {
            return type
        }
    }
}
