/*
 * Plain holder for a shop notice: its id, text and validity start and end times.
 */
package com.zennoren.apk.xcnet.bean

class ShopNotice {
        //公告id
        var n_id: Int = 0
        //公告内容
        var n_content: String? = null
        //有效开始时间
        var n_start_time: Long = 0
        //有效结束时间
        var n_end_time: Long = 0
}
