/*
 * Groups stock items under a first and second attribute name.
 */
package com.zennoren.apk.xcnet.bean

class DistributionStock{
    var first_name: String?=null
    var second_name: String?=null
    var list:List<DistributionStockItem>?=null
}
