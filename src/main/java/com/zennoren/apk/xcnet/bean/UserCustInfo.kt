/*
 * Turns a real-name verification status code, one of the string constants "0" to "4", into flags
 * and display text. Gson fills custCustomerVo from the JSON key "CustCustomerVo".
 */
package com.zennoren.apk.xcnet.bean

import com.google.gson.annotations.SerializedName

class UserCustInfo {
    var levelName: String? = ""
    var status: String? = ""
    @SerializedName("CustCustomerVo") var custCustomerVo: UserCustVoInfo? = null


    //4是已实名，0是无实名认信息
    val isOpenActivity: Boolean
        get() = status == SUCCESS || status == NON

    /**
     * This is true only for the rejected code "3".
     */
    val isAlert: Boolean
        get() = status == REJECT


    /**
     * Any unmatched status falls to the verified text, including SUCCESS, null or an unknown code.
     */
    val message: String
        get() {
            when (status) {
                NON -> return "无实名信息"
                BIND_PHONE -> return "请先绑定手机号码"
                AUDIT_ING -> return "实名认证资料正在进行审核"
                REJECT -> return "实名认证未通过\n请检查以下信息：\n\n1.\t身份证照要求：照片清晰，必须露脸，证件上信息清楚齐全，请参考示例图\n\n2.\t姓名、身份证号必须与照片上一致"
                else -> return "已实名"
            }
        }

    /**
     * Unlike message, this is non-empty only for SUCCESS and blank for null or unknown codes.
     */
    val text: String
        get() = if (status == SUCCESS) "已实名" else ""

    companion object {
        const val BIND_PHONE = "1"
        const val AUDIT_ING = "2"
        const val REJECT = "3"
        const val SUCCESS = "4"
        const val NON = "0"
    }
}
