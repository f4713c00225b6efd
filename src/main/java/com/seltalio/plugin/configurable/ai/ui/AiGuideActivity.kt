/*
 * Shows a guide overlay on top of a static copy of the plan screen. The toolbar title and a
 * current-month week calendar are built the same way as in the plan activity, and then a guide
 * mask highlights item_root. Back presses do nothing, so the exit shown here is the guide
 * component's callback, which records AI_YD_SHOW as true in FinalKit and then finishes.
 */
package com.seltalio.plugin.configurable.ai.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.view.AiGuideComponent
import com.seltalio.plugin.afinal.view.guideview.GuideBuilder
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.utils.CalendarUtil
import com.evribex.app.config.AppConfig
import java.util.ArrayList

class AiGuideActivity:EaseActivity(){

    override fun getLayoutId(): Int? = R.layout.activity_base_guide_task


    override fun doCreateEvent(savedInstanceState: Bundle?) {
        super.doCreateEvent(savedInstanceState)
        findViewById<AppCompatTextView>(R.id.toolbar_title).text="我的计划"
        findViewById<AppCompatTextView>(R.id.tv_mon_vlu).text= findViewById<WeekCalendar>(R.id.week_calendar).curMonth.toString()
        val currentYear = findViewById<WeekCalendar>(R.id.week_calendar).curYear
        val currentMonth = findViewById<WeekCalendar>(R.id.week_calendar).curMonth
        val currentDay = findViewById<WeekCalendar>(R.id.week_calendar).curDay

        val monthDaysCount = CalendarUtil.getMonthDaysCount(currentYear, currentMonth)


        val weekCalendarList: MutableList<Calendar> = ArrayList()
        // Same month list as the plan screen: every day gets scheme 0, and the entry equal to
        // curCalender is marked current and selected.
        for (day in 1..monthDaysCount) {
            val calendar = getSchemeCalendar(currentYear, currentMonth, day)
            calendar.isCurrentDay = calendar.equals(findViewById<WeekCalendar>(R.id.week_calendar).curCalender)
            if (calendar.equals(findViewById<WeekCalendar>(R.id.week_calendar).curCalender)) {
                findViewById<WeekCalendar>(R.id.week_calendar).selectCalender = calendar
            }
            calendar.isSelectDay = calendar.equals(findViewById<WeekCalendar>(R.id.week_calendar).selectCalender)
            calendar.scheme=0;
            weekCalendarList.add(calendar)
        }

        findViewById<WeekCalendar>(R.id.week_calendar).setCalendars(weekCalendarList)
        findViewById<WeekCalendar>(R.id.week_calendar).notifyDataSetChanged()

        // Posting to item_root delays the guide until the view has been laid out, so the highlight
        // can use its measured position and size.
        findViewById<ConstraintLayout>(R.id.item_root).post {
            showGuideView()
        }


    }

    /**
     * The empty body blocks back navigation. No toolbar listener is set here either, so the guide
     * component's callback is the way out.
     */
    override fun onBackPressed() {

    }


    private fun getSchemeCalendar(year: Int, month: Int, day: Int): Calendar{
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }


    //显示引导蒙层
    private fun showGuideView() {
        try {
            val builder = GuideBuilder()
            // Outside taps and auto-dismiss are both off, so only the component's callback can
            // close the mask. The highlight uses corner 18 and padding 1.
            builder.setTargetView(findViewById<ConstraintLayout>(R.id.item_root))
                .setAlpha(150)
                .setHighTargetCorner(18)
                .setHighTargetPadding(1)
                .setOutsideTouchable(false).setAutoDismiss(false)
            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {
                }

                override fun onDismiss() {
                }
            })
            // The flag is written before finish() is called, so it is stored even though this
            // activity closes right after.
            builder.addComponent(AiGuideComponent({
                FinalKit.putBoolean(AppConfig.AI_YD_SHOW,true)
               finish()
            }))

            val guide = builder.createGuide()
            guide.show(this)
        }catch (e:Exception){
        }
    }


}
