/*
 * Holds one shop's stock record; two computed properties turn stock and shop_name into labelled
 * display text.
 */
package com.zennoren.apk.xcnet.bean

class FactoryPoint {

    var logo_pic_id: Int = 0
    var stock: Int = 0
    var logo_pic_path: String? = ""
    var f_shop_id: String? = ""
    var d_shop_id: String? = ""
    var shop_name: String? = ""

    val shopStock: String
        get() = String.format("库存：%d", this.stock)

    val shopName: String
        get() = String.format("共享仓：%s", this.shop_name)

}
