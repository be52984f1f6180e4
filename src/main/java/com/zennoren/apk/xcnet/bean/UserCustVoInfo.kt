/*
 * Holds customer profile fields named like the server JSON, mostly in snake_case. Strings default
 * to empty and numbers to 0, so absent keys leave these defaults. sexName maps the numeric sex
 * code to a display label.
 */
package com.zennoren.apk.xcnet.bean

class UserCustVoInfo {

    var customer_id: String? = ""
    var top_customer_id: String? = ""

    var userId: String? = ""

    var head_pic_id: Int = 0

    var phone: String? = ""
    var orgId: Int = 0
    var pay_pwd: String? = ""
    var nick_name: String? = ""

    var sex: Int = 0
    var birthday: String? = ""

    var parent_worker_id: String? = ""
    var parent_worker_name: String? = ""

    var register_time: String? = ""
    var last_time: String? = ""
    var red_packet_card_no: String? = ""
    var background_pic_id: String? = ""

    var app_path: String? = ""
    var remarks: String? = ""
    var province: String? = ""

    var city: String? = ""

    var district: String? = ""

    var pf_path: String? = ""

    var is_delete: Int = 0
    var level: Int = 0
    var email: String? = ""
    var level_name: String? = ""
    var background_pic_path: String? = ""
    var qr_code_id: Int = 0

    /**
     * A code of 2 gives the female label and 1 gives the male label. The default 0, or any other
     * value, gives the unknown label.
     */
    val sexName: String
        get() {
            return if (sex == WOMAN) {
                "女"
            } else if (sex == MAN) {
                "男"
            } else {
                "未知"
            }
        }

    companion object {
        const val WOMAN = 2
        const val NON = 1
        const val MAN = 1
    }
}
