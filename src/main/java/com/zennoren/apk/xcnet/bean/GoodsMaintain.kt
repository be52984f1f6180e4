/*
 * Extends the goods entry with stock, listing and sale-state fields. is_onSale is compared against
 * and flipped between the DOWN and UP constants, and source_goods_id decides whether the goods
 * count as captured.
 */
package com.zennoren.apk.xcnet.bean

class GoodsMaintain : GoodsGrab() {

    /**
     * The backing field is marked transient, so Java serialization and any serializer that skips
     * transient fields leave this flag out.
     */
    @Transient
    var isCheck: Boolean = false

    var is_delete: Int = 0

    var goods_details: String? = null

    var goods_nums_extra: Int = 0

    var is_red_packet: Int = 0

    var key_word: String? = null

    var limit_nums: Int = 0

    var is_explosive_goods: Int = 0

    var goods_stock: Int = 0

    var goods_units: String? = null

    var shop_in_class_id: Int = 0

    var pic_id: Int = 0

    var src_id: Int = 0

    var sort_no: Int = 0

    var is_catch_show: Int = 0

    var goods_nums: Int = 0

    var shop_id: String? = null

    var goods_version: Int = 0

    var is_onSale: Int = 0

    var source_goods_id: String? = null

    var goods_type_id: Int = 0

    var goods_pic_path: String? = null

    fun isDown(): Boolean {
        return is_onSale == DOWN
    }

    fun togoSale() {
        // Any value other than DOWN becomes DOWN: 0 gives 1, 1 gives 0, and 2 gives 0.
        is_onSale = if (is_onSale == DOWN) UP else DOWN
    }

    fun isCapture() : Boolean {
        // Only the exact id "-1" counts as not captured, so a null id counts as captured.
        return "-1" != source_goods_id
    }

    companion object {

        const val DOWN = 0
        const val UP = 1
    }
}
