/*
 * Date helpers for the Calendar entity. Each one converts the entity to a cleared
 * java.util.Calendar, taking its month as 1-12, lets that class do the arithmetic, and reads the
 * fields back.
 */
package com.seltalio.plugin.configurable.ai.ui.weekcalendar.utils;

import android.content.Context;

import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日历计算工具
 */
public final class CalendarUtil {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private CalendarUtil() {
    }

    /**
     * @param formatStr 如 yyyy、MM、dd
     * @return 日期按格式取出的数字
     */
    public static int getDate(String formatStr, Date date) {
        // Only patterns that format to digits work, others throw NumberFormatException; e.g. "MM"
        // yields 1-12.
        return Integer.parseInt(new SimpleDateFormat(formatStr, Locale.CHINA).format(date));
    }

    /**
     * @return 某年某月的天数
     */
    public static int getMonthDaysCount(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() drops the current time fields, so only the given year and month decide the
        // result, e.g. 29 for February of a leap year.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * @return 前一天
     */
    public static Calendar getPreCalendar(Calendar calendar) {
        return addDays(calendar, -1);
    }

    /**
     * @return 后一天
     */
    public static Calendar getNextCalendar(Calendar calendar) {
        return addDays(calendar, 1);
    }

    /**
     * @return 星期几，如 周一
     */
    public static String getWeekString(Context context, Calendar calendar) {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes WEEK, which starts on
        // Sunday.
        return WEEK[toDate(calendar).get(java.util.Calendar.DAY_OF_WEEK) - 1];
    }

    private static java.util.Calendar toDate(Calendar calendar) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        return c;
    }

    private static Calendar addDays(Calendar calendar, int days) {
        java.util.Calendar c = toDate(calendar);
        // add() rolls across month and year ends, e.g. one day before the 1st is the last day of
        // the previous month.
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        // The new entity carries only the date; its flags and scheme keep their defaults.
        Calendar result = new Calendar();
        result.setYear(c.get(java.util.Calendar.YEAR));
        result.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        result.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return result;
    }
}
