/*
 * Turns server timestamps into display strings whose detail depends on how close they are to now:
 * a time of day for today, month and day for earlier this year, and a full date for anything
 * older. formatChatTime and formatDate take milliseconds, and formatSeconds takes seconds and
 * converts them first. Each of the three returns an empty string for zero or negative input. All
 * of them share formatWithPattern. The pattern fields are public vars, so changing one affects
 * every later call.
 */
package app.common.util

import app.log.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeHelper {
    private var tag = "TimeHelper"
    // 相对过期 接口时间 默认 5 分钟
    var expireMillis = 300000

    // 完整datetime
    var fullDateTimeFormat = "yyyy年MM月dd日 a hh:mm"

    /** 当年  */ // 月份 + date
    var monthDayTimeFormat = "MM月dd日 a hh:mm"

    // 日常 时分
    var timeOnlyFormat = "a hh:mm"

    /** 时间信息 格式化  */  // 时分
    var hourMinuteFormat = "HH:mm"

    // 月份day
    var monthDayFormat = "MM月dd日"

    // 完整date
    var fullDateFormat = "yyyy年MM月dd日"

    /**
     * 信息聊天时间 格式化
     */
    fun formatChatTime(serverMillis: Long): String {
        // Zero or negative values are treated as missing, so no Calendar work is done.
        if (serverMillis <= 0) return ""

        val currentTime = Calendar.getInstance()
        val serverTime = Calendar.getInstance()
        serverTime.timeInMillis = serverMillis

        logCalendar(currentTime, "Current")
        logCalendar(serverTime, "Sever")

        return when {
            // The same-date check must come first, because a timestamp from today is also in the
            // same year and would otherwise get the month-day format.
            currentTime.isSameDate(serverTime) -> formatWithPattern(serverMillis, timeOnlyFormat)
            currentTime.isSameYear(serverTime) -> formatWithPattern(serverMillis, monthDayTimeFormat)
            else -> formatWithPattern(serverMillis, fullDateTimeFormat)
        }
    }


    fun formatDate(serverMillis: Long): String {

        if (serverMillis <= 0) return ""

        val currentTime = Calendar.getInstance()
        val serverTime = Calendar.getInstance()
        serverTime.timeInMillis = serverMillis

        return when {
            currentTime.isSameDate(serverTime) -> formatWithPattern(serverMillis, hourMinuteFormat)
            currentTime.isSameYear(serverTime) -> formatWithPattern(serverMillis, monthDayFormat)
            else -> formatWithPattern(serverMillis, fullDateFormat)
        }
    }

    private fun logCalendar(calendar: Calendar, tag: String) {
        // Calendar.MONTH is zero-based, so a March timestamp logs as month 2.
        Logger.log(
            TimeHelper.tag,
            tag + ": " + calendar.get(Calendar.YEAR) + " 年 " + calendar.get(Calendar.MONTH) + " 月 " + calendar.get(
                Calendar.DAY_OF_MONTH
            ) + " 日 " + calendar.get(
                Calendar.HOUR_OF_DAY
            ) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND)
        )
    }

    private fun formatWithPattern(millis: Long, pattern: String): String {
        // A new SimpleDateFormat is built on every call, using the default locale and time zone,
        // so no formatter instance is shared between calls.
        val format = SimpleDateFormat(pattern)
        return format.format(Date(millis))
    }

    /**
     * 秒 - timestamp 数据
     */
    fun formatSeconds(serverSeconds: Long): String {
        if (serverSeconds <= 0) return ""

        // For example, 1700000000 seconds becomes 1700000000000 milliseconds, computed in Long.
        val serverMillis = serverSeconds * 1000

        val currentTime = Calendar.getInstance()
        val serverTime = Calendar.getInstance()
        serverTime.timeInMillis = serverMillis

        // There is no same-year branch here, so any day other than today gets the full
        // year-month-day date.
        return when {
            currentTime.isSameDate(serverTime) -> formatWithPattern(serverMillis, hourMinuteFormat)
            else -> formatWithPattern(serverMillis, fullDateFormat)
        }
    }
}
