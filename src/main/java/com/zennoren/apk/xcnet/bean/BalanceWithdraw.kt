/*
 * Withdraw source made of a balance and a bank card. Card getters read from bankCard and return
 * null, or 0 for the id, when no card is set.
 */
package com.zennoren.apk.xcnet.bean

class BalanceWithdraw : BankIcon() {

    var balance: UserBalance? = null
    var bankCard: BankInfo? = null

    /**
     * These are fixed values: it never auto-settles and the cash amount is always 0.00.
     */
    override fun isAutoSettle(): Boolean = false
    override fun getBankCardNo(): String? = bankCard?.bankCardNo
    override fun getBankName(): String? = bankCard?.bankName
    override fun getUserName(): String? = bankCard?.userName
    override fun getBankCardType(): String? = bankCard?.bankCardType
    override fun getCashMoney(): Double = 0.00
    override fun getBankId(): Int = bankCard?.bankId ?: 0
    /**
     * Does nothing when bankCard is null.
     */
    override fun setBankId(id: Int) {
        bankCard?.bankId = id
    }
}
