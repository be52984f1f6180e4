package com.zennoren.apk.xcnet.bean.face

interface IWithdraw {

    /**
     * Text fields may be null; numeric and flag fields may not.
     */
    val userName: String?

    val bankName: String?

    val cashMoney: Double

    val bankCardType: String?

    val bankCardNo: String?

    val isAutoSettle:Boolean
    /**
     * 银行卡id
     */
    var bankId: Int
}
