/*
 * Binds a SmartPlanListEntity.Data.Customer into adapter_ai_item14 for AiItemAdapter, which
 * receives the listed views through the getters. initItemView writes the hospital name and
 * department and hides the tv_dj_tag view. tv_name is filled from getHeadName, so it matches the
 * label that hook gives the base class.
 */
package com.seltalio.plugin.configurable.ai.ui.adapter

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar

class AiItem14Adapter(context: Context, calenderView: WeekCalendar) : AiItemAdapter(context, calenderView, R.layout.adapter_ai_item14) {
    override fun getRootView(root: View): View {
        return root.findViewById<ConstraintLayout>(R.id.root)
    }

    override fun getLineView(root: View): View {
        return root.findViewById(R.id.view_line)
    }

    override fun getDateView(root: View): AppCompatTextView {
        return root.findViewById(R.id.tv_task_data)
    }

    override fun getButton(root: View): AppCompatTextView {
        return root.findViewById(R.id.tv_button)
    }

    override fun getHeadName(item: SmartPlanListEntity.Data.Customer): String {
        // hospitalName, falling back to "?" when it is null.
        return item.hospitalName ?: "?"
    }

    override fun getHeadView(root: View): AppCompatTextView? {
        return root.findViewById(R.id.tv_icon)
    }

    override fun getRitTopDateView(root: View): AppCompatTextView? {
        return root.findViewById(R.id.tv_task_date_win)
    }

    override fun initItemView(
        root: View,
        item: SmartPlanListEntity.Data.Customer,
        position: Int,
    ) {
        root.findViewById<AppCompatTextView>(R.id.tv_name)
            .setText(getHeadName(item))
        // A null departmentName shows "-".
        root.findViewById<AppCompatTextView>(R.id.tv_addrerss)
            .setText(item.departmentName?:"-")
        // GONE removes the tag from layout so it takes no space, unlike INVISIBLE; it is set on
        // each bind, so it does not depend on the view's earlier state.
        root.findViewById<AppCompatTextView>(R.id.tv_dj_tag)
            .setVisibility(View.GONE)
    }
}
