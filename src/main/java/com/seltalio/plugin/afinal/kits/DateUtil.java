package com.seltalio.plugin.afinal.kits;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting between millisecond times and the patterns below, in the device time zone.
 */
public class DateUtil {

    /**
     * 年月日 时分秒，如 2023-05-08 14:30:00
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 时分，计划时间段用，如 09:00
     */
    public static final String DATE_FORMAT0 = "HH:mm";

    /**
     * 年月日，如 2023-05-08
     */
    public static final String DATE_FORMAT2 = "yyyy-MM-dd";

    /**
     * 时分，如 14:30
     */
    public static final String DATE_FORMAT3 = "HH:mm";

    /**
     * 埋点操作时间，如 2023-05-08 14:30:00
     */
    public static final String DATE_FORMAT7 = "yyyy-MM-dd HH:mm:ss";

    /**
     * 身份证识别结果里的日期，如 20230508
     */
    public static final String DATE_FORMAT8 = "yyyyMMdd";

    /**
     * 年月日 时分，列表时间用，如 2023-05-08 14:30
     */
    public static final String DATE_FORMAT_M = "yyyy-MM-dd HH:mm";

    /**
     * Formats a millisecond time; 0 gives the epoch in the device time zone. Null only when the
     * pattern is invalid.
     */
    public static String toDate(long time, String format) {
        try {
            // A new formatter is made per call because SimpleDateFormat keeps state and must not
            // be shared across threads.
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析日期文本
     */
    public static Date parse(String date, String format) throws ParseException {
        // The default formatter is lenient and stops at the end of the pattern. "2023-02-30" with
        // DATE_FORMAT2 gives 2023-03-02, and trailing text is ignored.
        return new SimpleDateFormat(format, Locale.CHINA).parse(date);
    }

    /**
     * Milliseconds of the date text; 0 when the text does not match the pattern.
     */
    public static long stringToLong(String date, String format) {
        try {
            return parse(date, format).getTime();
        } catch (Exception e) {
            // A null text or pattern also lands here. The 0 then cannot be told apart from text
            // that really means the epoch.
            return 0;
        }
    }

    /**
     * 当前时间的文本
     */
    public static String getCurrentTime(String format) {
        return toDate(getCurrentTimeLong(), format);
    }

    public static long getCurrentTimeLong() {
        return System.currentTimeMillis();
    }
}
