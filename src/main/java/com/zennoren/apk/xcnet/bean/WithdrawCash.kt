/*
 * Maps withdrawal account fields onto the BankIcon getters so bank-card views can read them.
 */
package com.zennoren.apk.xcnet.bean

class WithdrawCash : BankIcon() {
    var bank_card_no: String? = null //银行卡号
    var bank_name /*开户银行*/: String? = null
    var is_auto_settle /*自动结算*/: String? = null
    var bank_card_type /*开户银行图片地址*/: String? = null
    var b_name /*银行卡开户人*/: String? = null
    var user_id /*用户名*/: String? = null
    var cash_purse /*可提现金额*/ = -1.0
    var money /*总金额*/ = -1.0
    var id = 0

    override fun getBankCardNo(): String? = bank_card_no
    override fun getBankName(): String? = bank_name
    /**
     * Only the exact string "Y" gives true. Null or "y" give false.
     */
    override fun isAutoSettle(): Boolean = "Y" == is_auto_settle
    override fun getBankCardType(): String? = bank_card_type
    override fun getUserName(): String? = user_id
    /**
     * -1.0 means unset, so money is used instead. For example, cash_purse -1.0 and money 50.0 give
     * 50.0, while cash_purse 20.0 gives 20.0.
     */
    override fun getCashMoney(): Double = if (cash_purse == -1.0) money else cash_purse
    override fun getBankId(): Int = id
    override fun setBankId(id: Int) {
        this.id = id
    }
}
