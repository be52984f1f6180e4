/*
 * Holds one product's display data, with prices kept as whole cents as the field comments state,
 * and formats those prices as yuan strings. getPriceSpace shows either one price or a low-to-high
 * range across the skus list. getPriceCount prices a quantity of the product and appends a points
 * total when tag holds a SourceInfo with a positive scorePrice.
 */
package com.zennoren.apk.xcnet.widget.sku

import com.zennoren.apk.xcnet.bean.SourceInfo

/**
商品信息
 */
class Product {

    /**
     * 唯一标识ID
     */
    var id: String? = null

    /**
     * 商品名称
     */
    var name: String? = null

    /**
     * 商品主图
     */
    var mainImage: String? = null

    /**
     * 商品其它媒体
     */
    var medias: List<String>? = null

    /**
     * 商品状态
     */
    var status: String? = null

    /**
     * 销售数量
     */
    var saleQuantity: Int = 0

    /**
     * 原始价格，单位：分
     */
    var originPrice: Long = 0

    /**
     * 商品实际销售价格，单位：分
     */
    var sellingPrice: Long = 0

    /**
     * 商品库存
     */
    var stockQuantity: Int = 0

    /**
     * 商品货币单位
     */
    var currencyUnit: String? = null

    /**
     * 商品计量单位
     */
    var measurementUnit: String? = null

    /**
     * 商品可选规格【可能为空,如果只拥有一个，则为默认SKU】
     */
    var skus: List<Sku>? = null

    /**
     * 关联信息
     */
    var tag: Any? = null

    /**
     * Chooses the price source by the number of SKUs. With none it uses the product's own
     * sellingPrice, with one it uses that SKU's price, and with more it shows a range. For
     * example, SKU prices 1990 and 2500 give "¥ 19.90 - ¥ 25.00".
     */
    fun getPriceSpace(): String {
        if (skus == null || (skus?.isEmpty() == true)) {
            return String.format("¥ %.2f", sellingPrice.toFloat() / 100.0)
        } else {
            if (skus?.size == 1) {
                return String.format("¥ %.2f", skus!![0].sellingPrice.toFloat() / 100.0)
            } else {
                // Both bounds start from the first SKU, so the scan never compares against a
                // default of 0.
                var priceMax = skus?.get(0)?.sellingPrice ?: 0L
                var priceMin = skus?.get(0)?.sellingPrice ?: 0L
                skus?.forEach {
                    if (priceMax < it.sellingPrice) {
                        priceMax = it.sellingPrice
                    }
                    if (priceMin > it.sellingPrice) {
                        priceMin = it.sellingPrice
                    }
                }
                // When every SKU has the same price, the range collapses to a single value.
                return if (priceMin == priceMax) {
                    String.format("¥ %.2f", priceMax.toFloat() / 100.0)
                } else {
                    String.format("¥ %.2f - ¥ %.2f", priceMin.toFloat() / 100.0, priceMax.toFloat() / 100.0)
                }
            }
        }
    }

    /**
     * Picks the unit price in this order: the sole SKU, then the passed sku if its price is above
     * 0, then the product's own price. It multiplies that price by count, so sellingPrice 1250
     * with count 3 gives "¥ 37.50".
     */
    fun getPriceCount(count: Int = 1, sku: Sku? = null): String {
        val sourceInfo = tag as? SourceInfo
        // The points suffix is added only when tag is a SourceInfo with scorePrice above 0. In
        // that case the points are also multiplied by count, so 200 points times 3 gives "600积分".
        if (sourceInfo != null && sourceInfo.scorePrice > 0) {
            return if (skus != null && skus?.size == 1) {
                String.format("¥ %.2f + %d积分", (skus?.get(0)?.sellingPrice?.toFloat() ?: 0.0f) / 100.0 * count, sourceInfo.scorePrice * count)
            } else if (sku != null && sku.sellingPrice.toFloat() > 0) {
                String.format("¥ %.2f + %d积分", sku.sellingPrice.toFloat() / 100.0 * count, sourceInfo.scorePrice * count)
            } else {
                String.format("¥ %.2f + %d积分", sellingPrice.toFloat() / 100.0 * count, sourceInfo.scorePrice * count)
            }
        } else {
            return if (skus != null && skus?.size == 1) {
                String.format("¥ %.2f", (skus?.get(0)?.sellingPrice?.toFloat() ?: 0.0f) / 100.0 * count)
            } else if (sku != null && sku.sellingPrice.toFloat() > 0) {
                String.format("¥ %.2f", sku.sellingPrice.toFloat() / 100.0 * count)
            } else {
                String.format("¥ %.2f", sellingPrice.toFloat() / 100.0 * count)
            }
        }
    }
}
