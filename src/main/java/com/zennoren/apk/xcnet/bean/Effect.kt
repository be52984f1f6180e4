/*
 * Describes an order with its goods and shop, and supplies the shop home-page details for
 * CxcAppUtil.IStartShop.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.util.CxcAppUtil

class Effect:CxcAppUtil.IStartShop{
   var edit_status:Int=0
   var flow_status:Int=0
   var create_time: String?=null
   var list:List<EffectGoods>?=null
   var shop_id: String? = null
   var order_no: String? = null
   var web_id: Int = 0
   var original_amount: Double = 0.0
   var shop_name: String? = null
   var user_id: String? = null
   var nick_name: String? = null
   var web_hompage: String? = null
   /**
    * Strips every slash, so "/abc/" becomes "abc"; a null page gives an empty string.
    */
   override fun getHomePage(): String? = web_hompage?.replace("/","") ?: ""
   override fun getHomeLogo(): String?  = ""
   override fun getHomeName(): String? = shop_name
   /**
    * With page "abc" and web_id 7, the result ends in abc?webId=7.
    */
   override fun getHomeURL(): String?  = String.format("https://web.shop.example/mobile/#/%s?webId=%s", getHomePage(), web_id)
}
