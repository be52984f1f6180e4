/*
 * Mutable transfer-log record with display helpers: date and year-month are cut from payTime, the
 * payment label maps payTypeTag or falls back to payTypeName, and realAmount is shown to two
 * decimals.
 */
package com.zennoren.apk.xcnet.bean

class TransLogItem2 {
    var  billId :String? = null

    var orderNo:String? = null
    /*
     * 转账金额
     */
    var shouldAmount = 0.00

    /*
    * 实际收款
    */
    var realAmount = 0.00

    /*
     * 账单状态
     */
    var billStatus:Int = 0

    /*
     * 付款方标识
     */
    var payBuId:String? = null

    /*
    * 收款方标识
    */
    var incomeBuId:String? = null

    var payBuName:String? = null

    var incomeBuName:String? = null

    /*
    * 入账后收款方可用余额
    */
    var incomeBalance = 0.00

    /*
    * 总手续费
    */
    var tradeFee = 0.00

    /*
    * 入账后付款方可用余额
    */
    var payBalance:Double = 0.00

    /*
    * 结算时间
    */
    var payTime:String? = null

    /*
    * 付款方交易方式
    */
    var btId:Int = 0

    var btPayTitle:String? = null

    var btIncomeTitle:String? = null

    //支付类型
    var payTypeName:String? = null

    var payTypeTag:String? = null

    /*
    * 操作ID(商户或员工)
    */
    var buId:String? = null

    /*
    * 本端业务对象名称
    */
    var ownBuName:String? = null

    var ownBuid:String? = null

    /*
    * 根据bids拿来的业务属性性名称
    */
    var btName:String? = null

    // 本端业务属性名称
    var ownBtName:String? = null

    /*
    * 对端业务对象id
    */
    var otherBuId:String? = null

    /*
   * 对端业务对象名称
   */
    var otherBuName:String? = null

    /**
     * Keeps the text before the first space of payTime, or all of it when there is no space; a
     * null payTime gives an empty string.
     */
    fun getDate():String{
        var datetime = payTime?.split(" ")
        var date = datetime?.getOrNull(0) ?:""
        return date
    }

    /**
     * Year and month are the first two dash-separated parts of payTime; a null or missing part is
     * printed as "null".
     */
    val yearMonth: String get() {
        var date = payTime?.split("-")
        var year = date?.getOrNull(0)
        var month = date?.getOrNull(1)
        return String.format("%s年%s月",year,month)
    }

    /**
     * Unlisted or null tags fall back to payTypeName, which can itself be null.
     */
    fun getPayTagName():String?{
        when(payTypeTag){
            "XC_WALLET" -> return "示例支付"
            "QMF_WXPAY" -> return "全民付(微信)"
            "QMF_ALIPAY" -> return "全民付(支付宝)"
        }
        return payTypeName
    }

    val payName: String get() {
        var payTagName = getPayTagName()
        return String.format("%s-%s",payTagName,ownBtName)

    }

    /**
     * Formats with the default locale, so the decimal separator can vary by device.
     */
    val amountText: String get() {
        return String.format("%.2f",realAmount)
    }
}
