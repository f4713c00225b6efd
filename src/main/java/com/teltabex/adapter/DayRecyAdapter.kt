/*
 * Binds week-calendar days to row views, showing the weekday, the date, the selection state and a
 * marker dot.
 */
package com.teltabex.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.entity.Calendar
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.utils.CalendarUtil
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class DayRecyAdapter(
    layout: Int,
    list: List<Calendar>
) : XSmartRecyclerAdapter<Calendar>(layout, list) {

    override fun doBing(holder: SmartRecyclerHolder, position: Int, data: Calendar) {
        val week = CalendarUtil.getWeekString(this.context, data)
        // The current day shows a fixed label instead of its weekday name.
        val weekDay = if (data.isCurrentDay) "今日" else week
        // Views are looked up again on every bind, and rootView must be non-null or !! throws.
        holder.rootView!!.findViewById<TextView>(R.id.tv_week).setText(weekDay)
        holder.rootView!!.findViewById<TextView>(R.id.tv_day).setText(data.day.toString())
        holder.rootView!!.findViewById<LinearLayout>(R.id.ll_select_view).setSelected(data.isSelectDay)
        // The dot shows only for an unselected day with a nonzero scheme: scheme 3 unselected is
        // VISIBLE, and selected is INVISIBLE, which keeps its layout space.
        holder.rootView!!.findViewById<ImageView>(R.id.iv_point).visibility =
            if (data.scheme != 0 && !data.isSelectDay) View.VISIBLE else View.INVISIBLE
    }
}
