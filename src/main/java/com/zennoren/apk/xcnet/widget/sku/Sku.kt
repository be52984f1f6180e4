/*
 * Describes one purchasable variant of a product, with its stock, prices in cents and a list of
 * attributes. Sku implements Parcelable so it can be passed between Android components. toString
 * gives a readable dump of the fields, and getAttributeString joins the attributes' tag values
 * into one comma-separated label.
 */
package com.zennoren.apk.xcnet.widget.sku

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
SKU规格信息
 */
@Parcelize
class Sku(
    /**
     * 唯一标识
     */
    var id: String? = null,
    /**
     * 关联Product商品的id
     */
    var relationId: String? = null,
    /**
     * 规格主图
     */
    var mainImage: String? = null,
    /**
     * 商品库存
     */
    var stockQuantity: Int = 0,
    /**
     * 是否有货
     */
    var inStock: Boolean = false,
    /**
     * 原始价格，单位：分
     */
    var originPrice: Long = 0,
    /**
     * 商品实际销售价格，单位：分
     */
    var sellingPrice: Long = 0,
    /**
     * 商品规格的关联数据
     */
    var tag: Parcelable? = null,
    /**
     * 商品属性列表
     */
    var attributes: List<SkuAttribute>? = null
) : Parcelable {

    /**
     * The output leaves out relationId and tag. The attributes list is printed through its own
     * toString.
     */
    override fun toString(): String {
        return "Sku{" +
                "id='" + id + '\''.toString() +
                ", mainImage='" + mainImage + '\''.toString() +
                ", stockQuantity=" + stockQuantity +
                ", inStock=" + inStock +
                ", originPrice=" + originPrice +
                ", sellingPrice=" + sellingPrice +
                ", attributes=" + attributes +
                '}'.toString()
    }

    /**
     * Joins each attribute's tag, converted with toString, using commas. A null or empty
     * attributes list gives an empty string. An attribute with a null tag adds the text "null".
     * For example, tags "Red" and "XL" give "Red,XL".
     */
    fun getAttributeString(): String {
        val stringBuilder = StringBuilder()
        attributes?.let {
            if (it.isNotEmpty()) {
                val size = it.size
                for (i in 0 until size) {
                    stringBuilder.append(it[i].tag?.toString())
                    // The comma is skipped after the last element, so the result has no trailing
                    // separator.
                    if (i != it.size - 1)
                        stringBuilder.append(",")
                }
            }
        }
        return stringBuilder.toString()
    }
}
