package com.zennoren.apk.xcnet.bean

import com.zennoren.apk.xcnet.bean.face.IBalance

/** The shop's account balance, as the pay dialog reads it. */
class ShopBalance : IBalance {
    var cashPurse = 0.0
    var score = 0

    override val yetBalance: Double
        get() = cashPurse

    override val yetScore: Int
        get() = score
}
