/*
 * Parcelable flash-sale goods record that exposes its fields through IGoods, turning float prices
 * into short display strings and filling the remaining IGoods members with fixed values or flags.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zendarel.kotlin.warp.double
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class GoodsSpike(var id: Int = 0,
                 var goods_id: String? = "",
                 var seckill_price: Float = 0f,
                 var status: Int = 0,
                 var limit_num: Int = 0,
                 var start_time: Long = 0,
                 var end_time: Long = 0,
                 var goods_name: String? = "",
                 var pic_path: String? = "",
                 var shop_name: String? = "",
                 var goods_price: Float = 0f,
                 var market_price: Float = 0f,
                 var src_id: String? = "",
                 var stock: Int = 0,
                 var card1_support: Int = 0,
                 var goods_details: String? = "",
                 var current_time: Long = 0,
                 var price: Double = 0.0) : IGoods, Parcelable{

    /**
     * Returns the numeric id, not goods_id.
     */
    override fun getGoodsIds(): String {
        return id.toString()
    }

    override fun getGoodsTitle(): String {
        return goods_name?:""
    }

    override fun getGoodsCover(): String {
        return pic_path?:""
    }

    /**
     * Drops needless decimals: 12.0 shows as "12", and 12.5 shows as "12.5" because its
     * two-decimal and one-decimal renderings give the same value after double(). A price like
     * 12.34 keeps two decimals.
     */
    override fun getGoodsPrice(): String {
        if (goods_price == goods_price.toInt().toFloat()) {
            return java.lang.String.format("%d", goods_price.toInt())
        }

        val nowPrice = java.lang.String.format("%.2f", goods_price).double()
        val point1Price = java.lang.String.format("%.1f", goods_price).double()
        return if (nowPrice == point1Price) {
            java.lang.String.format("%.1f", goods_price)
        } else {
            java.lang.String.format("%.2f", goods_price)
        }
    }

    /**
     * Unlike getGoodsPrice, this never trims to one decimal and adds a yuan sign: 99.0 gives "¥99"
     * and 99.5 gives "¥99.50".
     */
    fun getOldGoodsPrice(): String {
        if (market_price == market_price.toInt().toFloat()) {
            return java.lang.String.format("¥%d", market_price.toInt())
        }
        return java.lang.String.format("¥%.2f", market_price)
    }

    override fun getGoodsSales(): String {
        return ""
    }

    override fun getGoodsInventory(): String {
        return ""
    }

    override fun getRedPackRate(): Int {
        return 0
    }

    /**
     * The doubled percent sign prints a literal %, and since getRedPackRate here returns 0 the
     * rate shown is 0.
     */
    override fun formatRedPackRate(): String {
        return String.format("红包卡抵扣%d%%", getRedPackRate())
    }

    override fun isHot(): Boolean {
        return false
    }

    override fun isCapture(): Boolean {
        return false
    }

    /**
     * Only card1_support equal to 1 counts as free.
     */
    override fun isFree(): Boolean {
        return this.card1_support == 1
    }

    /**
     * Yields -1 when src_id is null or not an integer string.
     */
    override fun getSrcid(): Int {
        return src_id?.toIntOrNull()?:-1
    }
}
