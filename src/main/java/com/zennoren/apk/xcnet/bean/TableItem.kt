/*
 * Plain mutable holder for a table record whose fields use snake_case names; numbers default to 0
 * and strings to null.
 */
package com.zennoren.apk.xcnet.bean

class TableItem {
    var id = 0
    var table_name: String? = null
    var shop_id: String? = null
    var is_delete = 0
    var table_status = 0
    var table_min_nums // 最少人数
            = 0
    var table_max_nums // 最多人数
            = 0
    var table_status_text: String? = null
    var create_time // 时间
            : String? = null
    var last_time // 上一次
            : String? = null


}
