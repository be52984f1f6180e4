/*
 * Holds one card, voucher or wallet record and turns its fields into display text, button labels
 * and a web address for a card list. A record counts as wallet-backed when wtId is not -1, and
 * several getters instead switch on a non-null wtName to choose wallet amount over shop balance.
 * formatHit and isShowHit test cases in a similar order, first type 4 and then the "empty" plan
 * type, so changes to one usually need the other. The companion builds a lottery-points entry.
 */
package com.zennoren.apk.xcnet.bean

import android.text.TextUtils
import com.zennoren.apk.xcnet.bean.face.IBalance
import com.zennoren.apk.xcnet.util.CxcAppUtil
import com.zendarel.kotlin.util.DateUtil

class CardTicket : IBalance, CxcAppUtil.IStartShop {
    var userId: String? = ""
    var id: Int = 0
    var wtDesc: String? = null
    /**
     * -1 means no wallet link; isWtCard tests exactly this value.
     */
    var wtId: Int = -1
    var wtName: String? = null
    var walletId: String? = null
    var walletAmount: Double = 0.toDouble()
    var cardNumber = -1
    var shopId: String? = null
    var shopName: String? = null
    var shopLogoPath: String? = null
    var unitAmount: Double = 0.toDouble()
    var is_delete: Int = 0
    var balance: Double = 0.toDouble()
    var cust_shop_id: String? = ""
    var today_is_pay: String? = ""// 今天会员是否付款
    var sales_type_text: String? = ""// 销售计划类型描述
    var type: String? = ""
    var shop_id: String? = ""// 店铺ID
    var create_time: String? = ""// 发卡时间
    var last_time: String? = ""
    var sales_card_name: String? = ""// 卡券名称
    var shop_name: String? = ""// 店铺名称
    var shop_logo_pic: String? = ""// 店铺图片地址
    var plan_type: String? = ""// 卡券类型
    var web_hompage: String? = ""
    var is_kp_card: Int = 0
    var limit_times: Int = 0// 剩余次数
    var start_time: Long = 0
    var end_time: Long = 0
    var sales_card_no: String? = ""
    var plan_type_id: Int = 0
    var wait_return_money: Double = 0.toDouble()// 待返
    var plan_sales_type: Int = 0
    var expiryTime: String? = null
    var createTime: String? = null
    var web_id: Int = 0
    var isVouchers: Int = 0// 是否是代金券卡

    /**
     * Uses shop_logo_pic unless it is null or empty, otherwise shopLogoPath; for create() entries
     * this is the drawable number as text.
     */
    val picPath: String?
        get() = if (!TextUtils.isEmpty(shop_logo_pic)) shop_logo_pic else shopLogoPath

    /**
     * Needs wtName to be non-null and not the red-packet card name in every case, so a shop card
     * with a null wtName never shows the button; beyond that, any plan type other than "empty"
     * qualifies, as does a wallet voucher card.
     */
    val isShowButton: Boolean
        get() = ("empty" != plan_type || isWtCard && isVouchers == 1) && wtName != null && "红包卡" != wtName

    val isWtCard: Boolean
        get() = wtId != -1

    /**
     * Returns the first matching case: card number or placeholder for type 4, lottery rule text,
     * TXH pending amount (3.5 gives "3.50"), a date range when both times are positive, then
     * create_time, else "".
     */
    fun formatHit(type: Int): String {
        var text = ""
        if (type == 4) {
            text = String.format("NO:%s", if (TextUtils.isEmpty(sales_card_no)) "暂无" else sales_card_no)
        } else if (PLAN_TYPE_EMPTY == plan_type) {
            text = "余额超过10积分，每天可参与抽奖一次"
        } else if (TXH == plan_type) {
            text = String.format("待返金额：%.2f元", wait_return_money)
        } else if (start_time > 0 && end_time > 0) {
            text = String.format("%s - %s", DateUtil.format(start_time, "yyyy.MM.dd"), DateUtil.format(end_time, "yyyy.MM.dd"))
        } else if (!TextUtils.isEmpty(create_time)) {
            text = create_time ?: ""
        }
        return text

    }

    fun formatTimes(): String {
        return String.format("剩余次数：%d", limit_times)
    }

    /**
     * False only when plan_type is neither "" nor "empty" (null counts as neither), a time is not
     * positive and create_time is empty.
     */
    fun isShowHit(type: Int): Boolean {
        if (type == 4) {
            return true
        } else if (PLAN_TYPE_EMPTY == plan_type) {
            return true
        } else if ("" != plan_type && (start_time <= 0 || end_time <= 0) && TextUtils.isEmpty(create_time)) {
            return false
        }
        return true
    }

    /**
     * Wallet cards win regardless of type; TXH gives one label when plan_sales_type is 1 and
     * another otherwise; type 3 picks pay for DFMC, recharge for other plans.
     */
    fun getButtonTitle(type: Int):String {
        return when {
            isWtCard -> "转赠"
            TXH == plan_type -> if (plan_sales_type != 1) "消费" else "提现"
            type == 3 -> when (plan_type) {
                DFMC -> "付款"
                else -> "充值"
            }
            else -> if (isConsumption) "已兑换" else "兑换"
        }
    }

    /**
     * True when the card has a name or the balance is exactly zero.
     */
    private val isConsumption: Boolean
        get() = sales_card_name?.isNotEmpty() == true || balance == 0.0

    override fun getHomePage(): String? {
        return web_hompage
    }

    override fun getHomeLogo(): String? {
        return shopLogoPath
    }

    override fun getHomeName(): String? {
        return shopName
    }

    override fun getHomeURL(): String? {
        return toWebURL()
    }

    /**
     * A null shop_name prints as "null".
     */
    override fun toString(): String {
        return if (wtName != null) wtName + "  (¥" + walletAmount + ")" else shop_name + "  (¥" + balance + ")"
    }

    /**
     * web_hompage "a/b" with web_id 7 gives path "ab" and webId 7.
     */
    fun toWebURL(): String {
        return String.format("https://web.storefront.example/mobile/#/%s?webId=%s", shopHome, web_id)
    }

    /**
     * Removes every slash; a null web_hompage yields an empty path.
     */
    private val shopHome: String
        get() = if (web_hompage != null) {
            (web_hompage!!).replace("/", "")
        } else ""

    /**
     * Same wallet-or-shop choice as toString, keyed on wtName.
     */
    override val yetBalance: Double
        get() = if (wtName != null) walletAmount else balance

    override val yetScore: Int
        get() = 0

    val expiryText: String
        get() {
            return "有效期：" + expiryTime
        }

    val cardNumberText: String
        get() {
            return "成功接收${cardNumber}张卡券"
        }

    /**
     * A null walletId is written as the text null inside the quotes.
     */
    fun toPayItemJson(): String {
        return "[{\"payType\":\"XC_WALLET\",\"walletId\":\"" + walletId + "\"}]"
    }


    companion object {

        const val TXH = "txh"
        const val DFMC = "dfmc"

        const val PLAN_TYPE_EMPTY = "empty"

        /**
         * With plan type "empty" and wtId left at -1, isShowButton is false and formatHit returns
         * the lottery rule text.
         */
        fun create(drawable: Int, balance: Double): CardTicket {
            val ticket = CardTicket()
            ticket.plan_type = PLAN_TYPE_EMPTY
            ticket.shop_name = "抽奖积分"
            ticket.shop_logo_pic = drawable.toString()
            ticket.balance = balance
            return ticket
        }
    }

}
