/*
 * Holds a water user's balance record: integer id, score and delete flag, several double purses
 * and balances, and timestamps kept as strings.
 */
package com.zennoren.apk.xcnet.bean

/**
 * des:饮水用户余额
 */
class WaterBalance {
    var id = 0
    var customer_id : String? =""
    var score = 0
    var cash_purse = 0.0
    var consume_purse = 0.0
    var commission_money = 0.0
    var create_time : String? =""
    var last_time : String? =""
    var is_delete = 0
    var userId : String? =""
    var redcard_balance = 0.0
    var yq_water_balance = 0.0
    var lucky_points = 0.0
    var tryc_water_balance = 0.0
}
