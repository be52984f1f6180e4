/*
 * Adapts one flat record of goods and shop fields into both the IShop and IGoods views, so the
 * same parcelable object can back shop and goods displays. Nullable text fields fall back to an
 * empty string, and the capture, deletion and URL results are derived from the raw fields. Red
 * packs, hot, score display, ads, sales, inventory and uid have no backing data and return fixed
 * false, zero or empty values. toWebURL combines getShopHome and getShopWebId into one mobile page
 * address.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint

import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.bean.face.IShop
import com.zennoren.apk.xcnet.util.CxcAppUtil

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class SmartTracks(val goods_id: String?, val goods_is_delete: Int, val goods_name: String?, val goods_pic_path: String?, val goods_price: Double, val is_onSale: Int, val market_price: Double, val score_price: Int, val shop_is_delete: Int, val source_goods_id: String?, val src_id: Int,
                       val address: String?, val city: String?, val district: String?, val is_delete: Int, val phone: String?, val province: String?, val shop_id: String?, val shop_model_name: String?, val shop_name: String?, val shop_pic_path: String?, val web_hompage: String?, val web_id: Int, ) : IShop, IGoods {

    override fun getShopTitle(): String {
        return shop_name ?: ""
    }

    override fun getShopPhone(): String {
        // A null phone is not replaced here, so String.format writes "null", giving "电话：null".
        return String.format("电话：%s",phone)
    }

    override fun getShopAddress(): String {
        return String.format("地址：%s",address)
    }

    override fun getShopCover(): String {
        return shop_pic_path ?: ""
    }

    override fun getShopKM(): String {
        // The district text is shown as a distance, for example district "3.2" gives "3.2km".
        return String.format("%skm", district)
    }

    override fun isRedPack(): Boolean {
        return false
    }

    override fun getShopWebId(): String {
        return "$web_id"
    }

    // second "/"-separated segment of the homepage path
    override fun getShopHome(): String {
        // For example "a/shop1/x" yields "shop1", while a path without "/" has no second segment
        // and yields "".
        return web_hompage?.split("/")?.getOrNull(1) ?: ""
    }

    override fun getShopId(): String {
        return shop_id ?: ""
    }

    override fun getGoodsTitle(): String {
        return goods_name ?: ""
    }

    override fun getGoodsCover(): String {
        return goods_pic_path ?: ""
    }

    override fun getGoodsPrice(): String {
        return CxcAppUtil.formatPrice(goods_price,score_price)
    }

    override fun getGoodsSales(): String {
        return ""
    }

    override fun isCapture(): Boolean {
        // Any value other than "-1" counts as captured, including a null source_goods_id.
        return source_goods_id != "-1"
    }

    override fun isHot(): Boolean {
        return false
    }

    override fun getRedPackRate(): Int {
        return 0
    }

    override fun formatRedPackRate(): String {
        return ""
    }

    override fun getGoodsInventory(): String {
        return ""
    }

    override fun getGoodsIds(): String {
        return goods_id ?: ""
    }


    override fun getUid(): String {
        return ""
    }

    override fun isShopDelete(): Boolean {
        // Only the value 1 marks the shop deleted; 0 and any other value count as present.
        return shop_is_delete == 1
    }

    override fun isScoreShow(): Boolean {
        return false
    }

    override fun getShopAd(): String {
        return ""
    }

    override fun getShopAdColor(): Int {
        return 0
    }

    override fun toWebURL(): String {
        // With home "shop1" and web_id 7 this ends in "#/shop1?webId=7"; an empty home gives
        // "#/?webId=7".
        return  String.format("https://web.mall.example/mobile/#/%s?webId=%s", getShopHome(),getShopWebId())
    }

    override fun getSrcid(): Int {
       return src_id
    }

    override fun isFree(): Boolean {
        return false
    }
}
