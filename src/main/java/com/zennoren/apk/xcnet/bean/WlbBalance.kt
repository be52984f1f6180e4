package com.zennoren.apk.xcnet.bean

/**
 * Amounts start at 0.0 and strings at empty until assigned.
 */
class WlbBalance {
        var wlb_purse = 0.0 //流量宝金额
        var wbl_availabill_purse =0.0 //可使用流量宝金额
        var wlx_cust_level: String? = "" //0100：兑换流量用户  0300：白金合伙人 0400：金牌合伙人 0500：钻石合伙人 0600：运营商用户
        var wlx_user_id: String? = "" //流量用户id
        var picUrl: String? = ""
}
