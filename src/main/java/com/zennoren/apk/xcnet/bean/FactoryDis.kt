/*
 * Shop listing entry whose string form is its shop name, or empty when null.
 */
package com.zennoren.apk.xcnet.bean

class FactoryDis {
   var address: String? = null
   var logo_pic_id: Int = 0
   var logo_pic_path: String? = null
   var phone: String? = null
   var shop_id: String? = null
   var shop_name: String? = null
   override fun toString(): String {
      return shop_name?:""
   }
}
