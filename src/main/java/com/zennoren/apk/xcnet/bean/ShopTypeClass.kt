/*
 * Describes a shop type that can be shown as a button through IButtonModel. The title comes from
 * t_name and the cover image from icon_path, and getData hands back the instance itself.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.widget.mt.IButtonModel

/**
 * 店铺类型
 */
class ShopTypeClass : IButtonModel<ShopTypeClass> {
    override fun getTitle(): String = t_name ?: ""
    override fun getIcon(): Int = -1
    override fun getIconCover(): String = icon_path ?: ""
    override fun getData(): ShopTypeClass = this

    var create_time: Long = 0
    var up_id: Int = 0 // 父节点
    var last_time: Long = 0
    var icon_path_id: Int = 0
    var is_delete: Int = 0 // 是否删除
    var wtpl_id: Int = 0
    var t_name: String? = ""// 名称
    var sort_no: Int = 0 // 排序
    var icon_path: String? = "" // 图标地址

    var id: Int = 0//id

    constructor()
    /**
     * Only id and icon are set here, so t_name keeps its empty default and the title is empty.
     */
    constructor(id: Int, icon_path: String) {
        this.id = id
        this.icon_path = icon_path
    }

    companion object {
        /**
         * Builds the 全部 entry, which has id -1 and a fixed icon.
         */
        fun create(): ShopTypeClass {
            return ShopTypeClass().apply {
                t_name = "全部"
                id = -1
                icon_path = "https://web.example/mobile/static/images/netNearby/netNearbyShop_.png"
            }
        }
    }
}
