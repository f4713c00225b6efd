package com.seltalio.host.doctor_assistant.kit

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Millisecond times to text and back, in the formats the screens show.
 */
object DateUtil {

    const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

    /** Date and time to the minute, as lists show them. */
    const val DATE_FORMAT_M = "yyyy-MM-dd HH:mm"

    const val DATE_FORMAT2 = "yyyy-MM-dd"

    const val DATE_FORMAT3 = "HH:mm"

    /** To the millisecond, as analytics events record their time. */
    const val DATE_FORMAT7 = "yyyy-MM-dd HH:mm:ss.SSS"

    /** Compact date as the ID card recognition gives it (20200131). */
    const val DATE_FORMAT8 = "yyyyMMdd"

    /** The current time in the given format. */
    @JvmStatic
    fun getCurrentTime(format: String): String = SimpleDateFormat(format, Locale.CHINA).format(Date())

    /** Formats a time in ms; null when the format is unusable. */
    @JvmStatic
    fun toDate(time: Long, format: String): String? = try {
        // A new SimpleDateFormat is built on every call, so no instance is shared between threads.
        // A pattern it cannot use throws, and that gives null.
        SimpleDateFormat(format, Locale.CHINA).format(Date(time))
    } catch (e: Exception) {
        null
    }

    /** Parses text in the given format to ms; 0 when it does not parse. */
    @JvmStatic
    fun stringToLong(text: String?, format: String): Long = try {
        // A null text is parsed as empty, which fails and gives 0. Text after a valid date is
        // ignored: "2020-01-31 10:00:00abc" still parses.
        SimpleDateFormat(format, Locale.CHINA).parse(text ?: "")?.time ?: 0L
    } catch (e: Exception) {
        0L
    }
}
