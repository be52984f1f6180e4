/*
 * Holds real-name verification data and pictures, and derives a success flag plus masked phone and
 * ID card strings.
 */
package com.zennoren.apk.xcnet.bean

class RealNameInfo {
    var cert_pic_id = 0
    var cert_pic_path: String? = null
    var status = 0 //认证状态,0和2以外视为认证成功
    var name: String? = ""
    var id_card_pic_id = 0
    var id_card_pic_path: String? = ""
    var id_card_b: Int = 0
    var id_card_b_pic_path: String? = null
    var id_card_f: Int = 0
    var id_card_f_pic_path: String? = null
    var phone: String? = ""
    var id_card: String? = ""
    var public_account_name: String? = null
    var public_account: String? = null
    var public_account_bank: String? = null

    fun isSuccess(): Boolean = status != 2 && status != 0

    /**
     * Keeps the first three and last four characters, e.g. 13812345678 becomes 138****5678; null
     * or fewer than four characters gives an empty string.
     */
    fun getHidePhone(): String = phone?.run { return try { "${substring(0, 3)}****${substring(length - 4, length)}" } catch (ex: Exception) {
        ex.printStackTrace()
        ""
    } } ?: ""

    /**
     * Keeps the first six and last four characters with eight stars between; null or fewer than
     * six characters gives an empty string.
     */
    fun getHideIdCard(): String = id_card?.run { return try { "${substring(0, 6)}********${substring(length - 4, length)}" } catch (ex: Exception) {
        ex.printStackTrace()
        ""
    } } ?: ""
}
