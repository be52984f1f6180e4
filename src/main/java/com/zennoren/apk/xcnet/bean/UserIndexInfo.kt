/*
 * Holds the user's home-page summary: counts of orders waiting to be paid, sent and received,
 * balances, visibility flags and profile text. It implements IBalance with cashPurse and score.
 * displayName prefers the nickname and falls back to the account, and liveDisplayName builds the
 * live-room title from it.
 */
package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.bean.face.IBalance

class UserIndexInfo : IBalance {
    var anchor = 0
    var partner = 0
    var yqWaterBalance = 0.0
    var waitSend = 0
    var waitReceiving = 0
    var cashPurse = 0.0         //现金余额
    var consumePurse = 0.0      //消费余额
    var sales_card_counts = 0         //所有卡券的数量
    var redcardBalance = 0.0         //红包余额
    var waitPay = 0             //待支付
    var salaryBalance = 0.0
    var backgroundPic: String? = ""
    var account: String? = ""
    var headPic: String? = ""
    var levelName: String? = ""
    var levelId = 0             //等级
    var nickName: String? = ""
    var shopCenter = false
    var shopIsShow = false      //是否显示商家
    var myTeamIsShow = false    //是否显示我的团队
    var shop_is_open = false    //是否是打开了商家
    var todayDrawTimes = 0
    var luckyPoint = 0.0              //幸运福气
    var todayOpenTimes = 0
    var score = 0
    var shopId: String? = ""
    var selfTake = 0
    var teamNumber = 0     //团队购物人数
    var teamOrderNumber = 0

    var isSign = 0

    //昵称为空时用账号
    val displayName: String?
        get() = if (nickName.isNullOrEmpty()) account else nickName

    /**
     * If both nickname and account are null, %s prints "null" before the suffix.
     */
    val liveDisplayName: String
        get() = String.format("%s的直播间", displayName)

    /**
     * Only cashPurse counts here, and unlike UserBalance there is no fallback field.
     */
    override val yetBalance: Double
        get() = cashPurse

    override val yetScore: Int
        get() = score
}
