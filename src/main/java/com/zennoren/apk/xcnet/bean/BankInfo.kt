/*
 * Holds one bank card record as a parcelable value that fills the BankIcon contract. Its getters
 * return the card fields, except that auto-settle is fixed to false and cash money to zero.
 */
package com.zennoren.apk.xcnet.bean

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
class BankInfo(var id: Int = 0,
               var account_id: String? = "",
               var account_type: Int = 0,
               var b_name: String? = "",
               var is_default_card: Int = 0,
               var bank_name: String? = "",
               var bank_card_no: String? = "",
               var bank_card_type: String? = "",
               var bank_code: String? = "",
               var is_delete: Int = 0,
               var userId: String? = "") : BankIcon(), Parcelable {
    override fun isAutoSettle(): Boolean {
        return false
    }

    override fun getBankCardType(): String? {
        return bank_card_type
    }

    /**
     * The user name comes from userId, not from b_name.
     */
    override fun getUserName(): String? {
        return userId
    }

    override fun getCashMoney(): Double {
        return 0.0
    }

    override fun getBankId(): Int {
        return id
    }

    override fun setBankId(id: Int) {
        this.id = id
    }

    override fun getBankCardNo(): String? {
        return bank_card_no
    }

    override fun getBankName(): String? {
        return bank_name
    }

}
