package com.zendarel.kotlin.util

object ValidatorUtil {

    /**
     * Bank code to bank name; the codes name the icons under assets/bank/icon.
     */
    val CODE_BANK: Map<String, String> = linkedMapOf(
            "ICBC" to "中国工商银行",
            "ABC" to "中国农业银行",
            "BOC" to "中国银行",
            "CCB" to "中国建设银行",
            "COMM" to "交通银行",
            "PSBC" to "中国邮政储蓄银行",
            "CMB" to "招商银行",
            "CIB" to "兴业银行",
            "CMBC" to "中国民生银行",
            "CEB" to "中国光大银行",
            "CITIC" to "中信银行",
            "SPDB" to "上海浦东发展银行",
            "HXB" to "华夏银行",
            "GDB" to "广发银行",
            "PAB" to "平安银行")

    private val NUMBER = Regex("-?\\d+(\\.\\d+)?")
    private val ALL_NUMBER = Regex("\\d+")
    private val ZH = Regex("[\\u4e00-\\u9fa5]")
    private val PHONE = Regex("1[3-9]\\d{9}")
    private val EMAIL = Regex("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")

    /**
     * A whole or decimal number with an optional minus sign: "12", "-3", "12.50".
     */
    fun isNumber(text: String): Boolean = NUMBER.matches(text)

    /**
     * One or more digits and nothing else.
     */
    fun isAllNumber(text: String): Boolean = ALL_NUMBER.matches(text)

    fun hasZh(text: String): Boolean = ZH.containsMatchIn(text)

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    fun isPhone(text: String): Boolean = PHONE.matches(text)

    fun isEmail(text: String): Boolean = EMAIL.matches(text)
}
