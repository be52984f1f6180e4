/*
 * Describes one water terminal. It holds identifiers, coordinates kept as strings, province, city
 * and district fields alongside separate name fields, and status, access and error fields.
 */
package com.zennoren.apk.xcnet.bean

class WaterTerminal {

    var id = 0
    var teminal_no: String? =""
    var teminal_name: String? =""
    var longitude: String? =""
    var latitude: String? =""
    var province: String? =""
    var city: String? =""
    var district: String? =""
    var type = 0
    var create_time: String? =""
    var last_time: String? =""
    var is_delete = 0
    var ter_pwd: String? =""
    var jump_point = 0
    var l_water_contr = 0
    var h_water_contr = 0
    var onece_times = 0
    var is_sale_access = 0
    var is_out_access = 0
    var ter_status = 0
    var is_init = 0
    var port = 0
    var error_code: String? =""
    var error_code_text: String? =""
    /**
     * A double that defaults to 0.0; nothing in this class computes it from longitude and
     * latitude.
     */
    var distance = 0.0
    var province_name: String? =""
    var city_name: String? =""
    var district_name: String? =""
}
