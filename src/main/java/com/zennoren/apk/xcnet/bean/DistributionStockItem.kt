/*
 * One goods stock entry keyed by first and second attribute ids; price and flags stay strings,
 * stock defaults to zero.
 */
package com.zennoren.apk.xcnet.bean

class DistributionStockItem{
    var id: String?=null
    var goods_id: String?=null
    var first_id: String?=null
    var second_id: String?=null
    var price: String?=null
    var stock: Int=0
    var is_delete: String?=null
    var goods_attribute_relation_ago_id: String?=null
    var first_name: String?=null
    var second_name: String?=null
}
