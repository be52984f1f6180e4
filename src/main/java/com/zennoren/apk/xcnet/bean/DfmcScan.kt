package com.zennoren.apk.xcnet.bean

/**
 * sales_id defaults to 0, all other fields to null.
 */
class DfmcScan{
    var nick_name: String?=null //商家名称，
    var random_str: String?=null//随机数据
    var userId: String?=null //用户id
    var sales_id:Int=0//商品id，
}
