/*
 * Parcelable goods record for nearby listings that implements IGoods by turning its raw
 * constructor fields into display strings and flags. Only the constructor properties go into the
 * parcel. The selection flag and the new-stock count are left out, so an object rebuilt from a
 * parcel starts them again at their initial values. The distribute and redcard_rate values are
 * divided by 100 with integer division before being shown as percents.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import com.zennoren.apk.xcnet.bean.face.IGoods
import com.zennoren.apk.xcnet.util.CxcAppUtil
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
open class GoodsNearby(

    var goods_id: String? = "",

    var goods_name: String? = "",

    var goods_price: Double = 0.toDouble(),

    var market_price: Double = 0.toDouble(),

    var score_price: Int = 0,

    var goods_nums: Int = 0,

    var goods_stock: Int = 0,

    var is_explosive_goods: Int = 0,

    var is_red_packet: Int = 0,

    var src_id: Int = 0,

    var redcard_rate: Int = 0,

    var goods_pic_path: String? = "",

    var pic_path : String? = null,

    var goods_nums_extra : Int = 0,

    var card1_support : Int = 0,

    var f_goods_stock : Int = 0,

    var dis_stock_id : Int = -1,

    var first_name : String?= null,

    var second_name : String? = null,

    var goods_attribute_relation_id : Int = 0,

    var id : Int = -1,

    // JVM getter renamed so it does not clash with getDistribute(): String
    @get:JvmName("getDistribute_2") var distribute : Int = 0,

    var distance: Double = -1.toDouble()

) : Parcelable, IGoods {

    /**
     * Selection state is kept only in memory and starts false.
     */
    @IgnoredOnParcel
    @Transient
    private var mSelect = false

    override fun getDistribute() : String {
        // Integer division drops the remainder before the sign is added, so 1550 gives "15%" and
        // 99 gives "0%".
        return (distribute / 100).toString() + "%"
    }

    override fun isSelect(): Boolean {
        return mSelect
    }

    override fun setSelect(select: Boolean) {
        mSelect = select
    }

    override fun isFree(): Boolean {
        return card1_support == 1
    }

    override fun getSrcid(): Int {
        return this.src_id
    }

    override fun getGoodsIds(): String {
        return this.goods_id ?: ""
    }

    override fun formatRedPackRate(): String {
        // %% prints a literal percent sign after the value from getRedPackRate, so a redcard_rate
        // of 2500 is shown as 25%.
        return String.format("红包卡抵扣%d%%", getRedPackRate())
    }

    override fun getGoodsTitle(): String {
        return this.goods_name ?: ""
    }

    override fun getGoodsCover(): String {
        // pic_path is used whenever it is non-null, even when it is empty. goods_pic_path defaults
        // to an empty string, so the final "" applies only if both were set to null.
        return this.pic_path ?: this.goods_pic_path ?: ""
    }

    override fun getGoodsPrice(): String {
        // The cash price and the score price are both passed on to CxcAppUtil.formatPrice.
        return CxcAppUtil.formatPrice(goods_price, score_price)
    }

    override fun getGoodsSales(): String {
        return this.goods_nums.toString()
    }

    override fun isCapture(): Boolean {
        // Nearby goods are never reported as captured, whatever their fields hold.
        return false
    }

    override fun getGoodsInventory(): String {
        return this.goods_stock.toString()
    }

    override fun isHot(): Boolean {
        return this.is_explosive_goods == 1
    }

    override fun getRedPackRate(): Int {
        // Division truncates, so 250 gives 2 and any rate below 100 gives 0.
        return if (this.redcard_rate == 0) 0 else this.redcard_rate / 100
    }

    override fun getGoodsAttr(): String {
        // With both names set, second_name Large and first_name Red give "Large-Red". Otherwise
        // the non-null one is used, with second_name checked first, or an empty string if both are
        // null.
        return if (second_name != null && first_name != null)
            "${second_name}-${first_name}"
        else {
            this.second_name ?: this.first_name ?: ""
        }
    }

    /**
     * This count is not parcelled, so it starts at 1 on every instance and changes only through
     * setNewStock.
     */
    @IgnoredOnParcel
    @Transient
    private var new_stock = 1

    override fun getNewStock(): Int {
        return new_stock
    }

    override fun setNewStock(stock: Int) {
        this.new_stock = stock
    }

    override fun getGoodsDistance(): Double {
        return this.distance
    }
}
