/*
 * Holds the two date states of the week calendar: today, built once at construction from the
 * system clock, and the selected day, which stays null until setSelectedCalendar is called.
 * WeekCalendar reads both through this class and writes only the selection.
 */
package com.seltalio.plugin.configurable.ai.ui.weekcalendar;

import android.content.Context;
import android.util.AttributeSet;

import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar;
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.utils.CalendarUtil;

import java.util.Date;

final class CalendarViewDelegate {
    private Calendar mCurrentDate;//当前日子
    private Calendar mSelectedCalendar;//选中的日子

    CalendarViewDelegate(Context context, AttributeSet attrs) {
        init();
    }

    private void init() {
        // Today's object is flagged as both current and selected, but it is not stored as
        // mSelectedCalendar here.
        mCurrentDate = new Calendar();
        Date date = new Date();
        // Year, month and day are each formatted from the same Date instance, so the three fields
        // agree even if midnight passes during these calls.
        mCurrentDate.setYear(CalendarUtil.getDate("yyyy", date));
        mCurrentDate.setMonth(CalendarUtil.getDate("MM", date));
        mCurrentDate.setDay(CalendarUtil.getDate("dd", date));
        mCurrentDate.setCurrentDay(true);
        mCurrentDate.setSelectDay(true);
    }

    Calendar getCurrentDay() {
        return mCurrentDate;
    }

    public Calendar getSelectedDay() {
        return mSelectedCalendar;
    }

    public void setSelectedCalendar(Calendar mSelectedCalendar) {
        this.mSelectedCalendar = mSelectedCalendar;
    }
}
