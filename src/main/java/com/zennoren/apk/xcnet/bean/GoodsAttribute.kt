/*
 * Parcelable goods data with two attribute dimensions, each holding a list of values, plus a list
 * of variant entries that point at a first and a second value id and carry price, picture and
 * stock. getFirsts and getSeconds mark each value with the dimension it came from before returning
 * it, so the values can be told apart once they leave their parent. getType builds a fixed
 * attribute in code rather than reading it from the parsed data.
 */
package com.zennoren.apk.xcnet.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class GoodsAttribute(
        var first: Attribute? = null,
        var second: Attribute? = null,
        var list: MutableList<GoodsList>? = null) : Parcelable {

    @Parcelize
    class Attribute(var id: Int = 0,
                    var name: String? = null,
                    var list: MutableList<AttributeList>? = null) : Parcelable

    @Parcelize
    class AttributeList(var id: Int = 0,
                        var name: String? = null,
                        var parent_id: Int = 0,
                        var ser_id: Int = 0,
                        var create_time: Long = 0,
                        var from: Int = 0,
                        var last_time: Long = 0,
                        var is_delete: Int = 0) : Parcelable {
        /**
         * FIRST and SECOND are the only values that getFirsts and getSeconds write into from;
         * since from defaults to 0, a value that was never tagged reads as FIRST.
         */
        companion object {
            const val FIRST = 0
            const val SECOND = 1
        }
    }

    @Parcelize
    class GoodsList(var id: Int = 0,         //自id
                    var goods_ago_id: String? = null,  //所属商品id
                    var first_ago_id: Int = 0,   //所属属性id
                    var second_ago_id: Int = 0,  //第二个属性值id
                    var goods_attribute_relation_id: Int = 0,
                    var price: Double = 0.0,      //属性 价格
                    var pic_id: Int = 0,         //属性 图片id
                    var stock: Int = 0,          //库存
                    var is_delete: Int = 0,
                    var pic_path: String? = null) : Parcelable

    /**
     * Tags each value in first in place, then returns that same object. If first or its list is
     * null, nothing is tagged. Calling it again rewrites the same value, so repeated calls are
     * harmless.
     */
    fun getFirsts():Attribute? {
        first?.let {
            it.list?.forEach {
                it.from = AttributeList.FIRST
            }
        }
        return first
    }

    /**
     * Same as getFirsts, but for second and SECOND.
     */
    fun getSeconds():Attribute? {
        second?.let {
            it.list?.forEach {
                it.from = AttributeList.SECOND
            }
        }
        return second
    }

    /**
     * Makes a new object on every call. Both values have id 0, so only their names tell them
     * apart, and their from stays at the default FIRST.
     */
    fun getType() :Attribute
    {
        return Attribute(0, "提货方式", arrayListOf(AttributeList(0, "邮寄"),AttributeList(0, "自提")))
    }
}
