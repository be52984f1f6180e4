/*
 * Mutable record of a customer's schedule details and timestamps.
 */
package com.zennoren.apk.xcnet.bean

class HehSchedule {
    var id = 0
    var customer_id: String? = null
    var details: String? = null
    var create_time: Long = 0
    var last_time: Long = 0
    var is_delete = 0
}
