/*
 * Callback that receives the selected Calendar day.
 */
package com.seltalio.plugin.configurable.ai.ui.weekcalendar.listener;

import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar;

/**
 * 日期选中回调
 */
public interface DateSelectListener {
    void onDateSelect(Calendar calendar);
}
