/*
 * Menu item base for the multi-type adapter. getItemType returns type, so the constants below
 * choose each item's view type.
 */
package com.zennoren.apk.xcnet.bean.ext

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * type is a val, so an item's view type is fixed at construction, while title and icon stay
 * mutable.
 */
open class BaseMenu(var title: String = "", var icon: Int = 0, val type: Int = SHOP_INDEX) :
    MultiItemEntity {

    override fun getItemType(): Int = type

    /**
     * View-type codes 0 to 11. Subclasses default to them, for example AssetMenu to ASSET_MENU and
     * MarkMenu to CORNER_MARK.
     */
    companion object {
        /**
         * 首页商城入口
         */
        const val SHOP_INDEX = 0

        /**
         * 广告图
         */
        const val TOP_IMAGE = 1

        /**
         * 角标
         */
        const val CORNER_MARK = 2

        /**
         * 资产操作
         */
        const val ASSET_MENU = 3

        /**
         * 个人模块的操作
         */
        const val USER_MENU = 4

        /**
         * 个人模块的底部Banner
         */
        const val USER_FOOTER = 5

        /**
         * 有声营业员
         */
        const val YS_CONSOLE = 6

        /**
         * 有声学堂
         */
        const val YS_SCHOOL = 7

        /**
         * 有声工具
         */
        const val YS_TOOLS = 8

        /**
         * 货源接单
         */
        const val HY_CONSOLE = 9

        /**
         * 货源工具
         */
        const val HY_TOOLS = 10

        /**
         * 货源母婴/美容
         */
        const val HY_BABY = 11
    }
}
