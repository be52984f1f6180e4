/*
 * Describes one shop sales entry: its balance, per-payment amount, pay model and type text, with
 * start and end times held as Long values.
 */
package com.zennoren.apk.xcnet.bean

class WaterSales {
    var id = 0
    var customer_id: String? =""
    var shop_id: String? =""
    var balance = 0.0
    var create_time: String? =""
    var last_time: String? =""
    var start_time: Long = 0
    var end_time: Long = 0
    var shop_sales_type_id = 0
    var is_delete = 0
    var sales_type_text: String? =""
    var once_pay_money = 0.0
    var pay_model = 0
}
