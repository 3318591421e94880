/*
 * Computes the whole-day gap between two yyyy-MM-dd dates and exposes it as a two-argument
 * function object.
 */
package app.trade.ui

import kotlin.jvm.internal.Lambda
import java.util.Calendar

object DayDiffFunction : Lambda<Long>(2), Function2<String, String, Long> {

    /**
     * 作用：返回两个日期相差的天数
     */
    override fun invoke(date1: String, date2: String): Long {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = compactDateFormat.parse(compactDateFormat.format(dashDateFormat.parse(date1)))
        val startTime = calendar.timeInMillis
        calendar.time = compactDateFormat.parse(compactDateFormat.format(dashDateFormat.parse(date2)))
        // The result is the first date minus the second, so a later first date gives a positive
        // count; three days' millis divided by 86,400,000 gives 3.
        return (startTime - calendar.timeInMillis) / (1000 * 3600 * 24)
    }
}
