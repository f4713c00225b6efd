/*
 * Header for one calendar day in a grouped plan list: it pairs a day with that day's plan entries
 * and supplies the left and right label text that the GroupHeadModel parent exposes.
 */
package com.seltalio.plugin.configurable.ai.ui.entity;

import com.seltalio.host.doctor_assistant.common.group.model.GroupHeadModel;
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar;

import java.util.List;

public class AiGropHeadModel extends GroupHeadModel {
    private Calendar calendar;
    private List<SmartPlanListEntity.Data> list;

    public AiGropHeadModel(Calendar calendar, List<SmartPlanListEntity.Data> list) {
        this.calendar = calendar;
        this.list = list;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    @Override
    public String getLeftTxt() {
        // The day number gets the day suffix appended, so day 5 shows as "5日".
        return calendar.getDay() + "日";
    }

    @Override
    public String getRitTxt() {
        // A null list and an empty list both give the no-plan text; any non-empty list leaves the
        // right label blank.
        if(list==null || list.isEmpty()){
            return "当日无计划";
        }
        return "";
    }
}
