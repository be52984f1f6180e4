/*
 * Holds a user's wallet figures, some under both camelCase and snake_case names, and serves cash
 * balance and score through IBalance. createTicket makes a ticket from luckyPoints only when they
 * are nonzero.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.bean.face.IBalance

class UserBalance : IBalance {
    var score = 0
    var consumePurse = 0.0      //消费余额
    var luckyPoints = 0.0       //幸运福气
    var yqWaterBalance = 0.0    //衍期流水
    var redPacketBalance = 0.0  //红包余额
    var cashPurse = 0.0 //现金余额
    var redPacketCard = false //卡,有为true
    var levelName: String? = ""
    var headPic: String? = ""
    var account: String? = ""
    var salesCardNum = 0
    var cash_consume_purse = 0.0      //现金消费余额
    var cash_purse = 0.0 //现金余额
    var consume_purse = 0.0      //消费余额
    var lucky_points = 0.0       //幸运福气
    var redcard_balance = 0.0
    var redcardBalance: Double? = null
        private set


    /**
     * Falls back to cash_purse only when cashPurse is exactly 0.0. For example, cashPurse 0.0 and
     * cash_purse 12.5 give 12.5, and cashPurse 3.0 gives 3.0.
     */
    override val yetBalance: Double
        get() = if (cashPurse == 0.0) cash_purse else cashPurse

    fun createTicket(drawable: Int): CardTicket? {
        // This is an exact comparison, so any nonzero value, negative included, is passed on.
        if (luckyPoints == 0.0) {
            return null
        }
        return CardTicket.create(drawable, luckyPoints)
    }

    override val yetScore: Int
        get() = score
}
