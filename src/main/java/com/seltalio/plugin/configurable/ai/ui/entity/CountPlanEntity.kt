/*
 * Holds per-day plan counts and turns each entry into a Calendar whose scheme carries that day's
 * count.
 */
package com.seltalio.plugin.configurable.ai.ui.entity

import com.seltalio.plugin.afinal.kits.DateUtil
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.utils.CalendarUtil
import java.util.Date

data class CountPlanEntity(
    val data: List<Data> = ArrayList(),
    val message: String? = "",
    val status: String? = ""
) {

    data class Data(
        val dayCount: Int? = 0,
        val startDt: String? = ""
    ) {
        fun currDay(): Calendar {
            // If DateUtil.parse throws, the current date is used instead, so a malformed startDt
            // still yields a Calendar rather than an exception.
            var calDay = try {
                DateUtil.parse(
                    startDt,
                    DateUtil.DATE_FORMAT2
                )
            } catch (e: Exception) {
                Date()
            }
            return Calendar().apply {
                year = CalendarUtil.getDate("yyyy", calDay)
                month = CalendarUtil.getDate("MM", calDay)
                day = CalendarUtil.getDate("dd", calDay)
                // A null dayCount becomes 0.
                scheme = dayCount ?: 0

            }
        }

    }

    //没有数据直接返回空数组
    val calendars: List<Calendar> get() {
        if (data.isEmpty()) return ArrayList()
        // One Calendar per entry, in the same order as data.
        return ArrayList<Calendar>().apply {
            data.forEach {
                add(it.currDay())
            }
        }
    }


}
