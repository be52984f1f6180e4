/*
 * Turns the sign-in status into a strip of days around today for CheckInProgress. toList emits
 * size past days oldest first, then today, then size future days, so size 3 yields 7 entries.
 */
package com.zennoren.apk.xcnet.bean

import com.zendarel.kotlin.util.DateUtil
import com.neww.CheckInProgress
import java.util.Date

//签到
class SignInfo {
    var score: Int = 0 //获得积分
    var continuity: Int = 0//连续签到天数
    var days: List<String>? = null//连续签到日期
    var is_sign: Boolean = false//当前签到状态

    class InnerSignInfo {
        var date: String = ""
        var sign: Boolean = false
        var score: String = ""
    }

    fun toList(size: Int): List<CheckInProgress.CheckIn> {
        val list = ArrayList<CheckInProgress.CheckIn>()
        val dates = ArrayList<String>()
        (1..size).forEach {
            val currentDate = Date()
            val millisInDay = 24 * 60 * 60 * 1000L
            // With it = 1 this is size days ago, and with it = size it is one day ago. A past day
            // counts as signed when days holds its full yyyy-MM-dd string, while the label keeps
            // only MM-dd.
            val milliseconds = currentDate.time - (size + 1 - it) * millisInDay
            dates.add(DateUtil.format(milliseconds, "yyyy-MM-dd"))
        }
        dates.forEach {
            val signInfo = CheckInProgress.CheckIn()
            signInfo.date = it.substring(5)
            signInfo.sign = days?.contains(it) == true
            list.add(signInfo)
        }
        DateUtil.getCurrentDate("yyyy-MM-dd")
        val innerSignInfo = CheckInProgress.CheckIn()
        innerSignInfo.date = "今天"
        innerSignInfo.sign = is_sign
        // Today's reward is continuity + 1 capped at 5, so continuity 3 shows "4" and continuity 7
        // shows "5".
        innerSignInfo.score = (if(continuity >= 5) 5 else continuity + 1).toString()
        list.add(innerSignInfo)
        (1..size).forEach {
            val currentDate = Date()
            val millisInDay = 24 * 60 * 60 * 1000L
            val milliseconds = currentDate.time + it * millisInDay
            val dateStr = DateUtil.format(milliseconds, "yyyy-MM-dd")
            val signInfo2 = CheckInProgress.CheckIn()
            // When today is not yet signed, future rewards move up by one: with continuity 2,
            // tomorrow shows "3" if signed and "4" if not, capped at 5.
            signInfo2.score = if(is_sign) {
                (if(continuity.toLong() + it >= 5) 5L else continuity.toLong() + it).toString()
            } else {
                (if(continuity.toLong() + 1 + it >= 5) 5L else continuity.toLong() + it + 1).toString()
            }
            signInfo2.date = dateStr.substring(5)
            signInfo2.sign = false
            list.add(signInfo2)
        }
        return list
    }


}
