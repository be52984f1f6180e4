/*
 * Holds one gift event for the BaseGift display, built either from a local JUser and a chosen
 * drawable or from an incoming JMessage whose extras carry the sender and an amount. Both filling
 * constructors set giftName and giftImg together. The overridden getter and setter pairs expose
 * the gift id, the user id, the send count (default 1) and the stay time (default 3000). The
 * no-argument constructor keeps all of these defaults.
 */
package com.test

import com.zennoren.apk.xcnet.im.JMessage
import com.zennoren.apk.xcnet.im.JUser
import com.zendarel.gift.bean.BaseGift
import com.zendarel.live.R

class SendGift : BaseGift {

    private var userId = ""
    var userName = ""
    var userHeader = ""
        private set
    var giftName = ""
    private var giftId = ""
    private var giftSendSize = 1
    private var giftStayTime = 3000L
    var giftImg = 0

    constructor(user: JUser, giftImg: Int) {
        this.userId = user.id
        this.userName = user.displayName
        this.giftImg = giftImg
        // The gift id is the drawable resource id as text, so every gift sent with the same image
        // shares one id.
        this.giftId = giftImg.toString()
        // A drawable that is not in this list leaves giftName empty.
        when (giftImg) {
            R.drawable.ic_live_tg -> this.giftName = "糖果"
            R.drawable.ic_live_good -> this.giftName = "666"
            R.drawable.ic_live_banana -> this.giftName = "香蕉"
            R.drawable.ic_live_mg -> this.giftName = "玫瑰"
            R.drawable.ic_live_car -> this.giftName = "跑车"
            R.drawable.ic_live_yt -> this.giftName = "游艇"
            R.drawable.ic_live_hj -> this.giftName = "火箭"
        }
    }

    constructor(it: JMessage) {
        // A missing extra becomes null and falls back to an empty string below.
        val userId = it.extras["user_id"] as String?
        val userName = it.extras["user_name"] as String?
        val userHeader = it.extras["user_header"] as String?
        val money = (it.extras["money"] as String?)?.toDouble()
        this.userId = userId ?: ""
        this.userHeader = userHeader ?: ""
        this.userName = userName ?: ""
        this.giftId = (money ?: 0.0).toString()
        // 按金额选择礼物
        this.giftImg = when {
            (money ?: 0.0) < 2 -> {
                this.giftName = "糖果"
                R.drawable.ic_live_tg
            }
            (money ?: 0.0) < 6 -> {
                this.giftName = "666"
                R.drawable.ic_live_good
            }
            (money ?: 0.0) < 9 -> {
                this.giftName = "香蕉"
                R.drawable.ic_live_banana
            }
            (money ?: 0.0) < 20 -> {
                this.giftName = "玫瑰"
                R.drawable.ic_live_mg
            }
            (money ?: 0.0) < 70 -> {
                this.giftName = "跑车"
                R.drawable.ic_live_car
            }
            (money ?: 0.0) < 100 -> {
                this.giftName = "游艇"
                R.drawable.ic_live_yt
            }
            else -> {
                this.giftName = "火箭"
                R.drawable.ic_live_hj
            }
        }
        // The gift id is the amount as text, for example "15.0", so gifts of the same amount share
        // one id.
        this.giftId = (money ?: 0.0).toString()
    }

    /**
     * Leaves every field at its default: empty strings, a count of 1, a stay time of 3000 and a
     * giftImg of 0.
     */
    constructor() {}

    override fun getTheGiftId(): String {
        return giftId
    }

    override fun setTheGiftId(gid: String) {
        this.giftId = gid
    }

    override fun getTheUserId(): String {
        return userId
    }

    override fun setTheUserId(uid: String) {
        this.userId = uid
    }

    override fun getTheSendGiftSize(): Int {
        return giftSendSize
    }

    override fun setTheSendGiftSize(theSendGiftSize: Int) {
        this.giftSendSize = theSendGiftSize
    }

    override fun getTheGiftStay(): Long {
        return giftStayTime
    }

    override fun setTheGiftStay(giftStay: Long) {
        this.giftStayTime = giftStay
    }
}
