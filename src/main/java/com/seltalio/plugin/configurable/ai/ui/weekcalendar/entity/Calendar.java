/*
 * Holds one calendar day as year, month and day, with flags for today and selection plus a per-day
 * count. It formats itself for requests and compares by date only.
 */
package com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity;

import java.io.Serializable;
import java.util.Locale;

/**
 * 日历中的一天：年、月、日，是否今天、是否选中，以及当天的计划数（scheme）。
 * 两个 Calendar 的年月日相同即相等。
 */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private boolean currentDay;
    private boolean selectDay;
    private int scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isSelectDay() {
        return selectDay;
    }

    public void setSelectDay(boolean selectDay) {
        this.selectDay = selectDay;
    }

    public int getScheme() {
        return scheme;
    }

    public void setScheme(int scheme) {
        this.scheme = scheme;
    }

    /**
     * @return 请求参数用的日期，yyyy-MM-dd
     */
    public String toStringFrom() {
        // Fields are zero-padded to 4, 2 and 2 digits; a value wider than that prints in full.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Calendar)) return false;
        Calendar other = (Calendar) o;
        // The today, selected and scheme fields take no part in equality, so lookups in sets or
        // lists match a day whatever its flags.
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // Packs the date as the decimal digits yyyymmdd, consistent with equals; distinct days get
        // distinct codes while month and day stay below 100.
        return (year * 100 + month) * 100 + day;
    }
}
