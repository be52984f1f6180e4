package com.zendarel.kotlin.util

import com.zendarel.message.commons.models.IMessage
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    /**
     * Formats epoch milliseconds with a SimpleDateFormat pattern in the default time zone, e.g.
     * format(0, "yyyy-MM-dd") in UTC+8 is "1970-01-01".
     */
    fun format(millis: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))
    }

    fun getCurrentDate(pattern: String): String = format(System.currentTimeMillis(), pattern)

    /**
     * Short time for lists: "HH:mm" today, "昨天" yesterday, "MM-dd" earlier this year and
     * "yyyy-MM-dd" before that; with [withTime] the older forms get " HH:mm" appended.
     */
    fun getTimeStringAutoShort2(date: Date, withTime: Boolean): String {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { time = date }
        val yesterday = (now.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, -1) }
        val time = if (withTime) " HH:mm" else ""
        val pattern = when {
            sameDay(now, then) -> "HH:mm"
            sameDay(yesterday, then) -> "'昨天'$time"
            now.get(Calendar.YEAR) == then.get(Calendar.YEAR) -> "MM-dd$time"
            else -> "yyyy-MM-dd$time"
        }
        return format(date.time, pattern)
    }

    private fun sameDay(a: Calendar, b: Calendar): Boolean {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Marks which messages show their time: the first one, and each one more than [seconds] after
     * the last message that showed it, the list being in either time order.
     */
    fun updateShowTime(list: List<IMessage>?, seconds: Int) {
        var last = Long.MIN_VALUE
        list?.forEach {
            val show = last == Long.MIN_VALUE || Math.abs(it.time - last) > seconds * 1000L
            it.setShowTime(show)
            if (show) last = it.time
        }
    }
}
