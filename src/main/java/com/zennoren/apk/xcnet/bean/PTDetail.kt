/*
 * Holds a product detail with a nested goods record and supplies the share title, summary, cover
 * and link through IShareParam, each taken from the goods fields or from id.
 */
package com.zennoren.apk.xcnet.bean

import android.text.Html
import com.zennoren.apk.xcnet.share.IShareParam

class PTDetail : IShareParam{

    var goods: PTGoods? = null
    /**
     * Put into the share link as its id query parameter.
     */
    var id = 0

    class PTGoods{
        var goods_id:String? = null
        var goods_name:String? = null
        var goods_stock:Int? = null
        var goods_price:Double? = null
        var market_price:Double? = null
        var is_onsale:Int? = null
        var score_price = 0
        var pic_id = 0
        /**
         * Held as HTML; getShareDetails turns it into plain text with Html.fromHtml and gives null
         * when goods or this field is null.
         */
        var goods_details:String? = null
        var shop_id:String? = null
        var pics:List<String>? = null
        var pf_path:String? = null
    }

    //分享的标题
    override fun getShareTitle(): String? = goods?.goods_name
    //分享的简介
    override fun getShareDetails(): String? = goods?.goods_details?.let { Html.fromHtml(it).toString() }
    //分享的封面图
    override fun getShareCover(): String? = goods?.pf_path
    //分享的链接
    override fun getShareUrl(): String? = "https://web.shop.example/mobile2/#/pGoods?id=$id"

}
