/*
 * Binds a SmartPlanListEntity.Data.Customer into adapter_ai_item15 by giving AiItemAdapter the
 * views it asks for by id. initItemView fills three texts: hospital name, an ssq-plus-address line
 * and a grade tag. The name text comes from getHeadName, so it agrees with what that override
 * returns to the base class.
 */
package com.seltalio.plugin.configurable.ai.ui.adapter

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar

class AiItem15Adapter(context: Context, calenderView: WeekCalendar) : AiItemAdapter(context, calenderView, R.layout.adapter_ai_item15) {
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
        // hospitalName, or "?" when it is null.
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
        // The tab separates ssq() from the address; only a null address becomes "-", so ssq()
        // giving A with no address shows "A\t-".
        root.findViewById<AppCompatTextView>(R.id.tv_addrerss)
            .setText(item.ssq() +"\t"+(item.address ?: "-"))
        // A null gradeName shows "-" in the tag rather than hiding it.
        root.findViewById<AppCompatTextView>(R.id.tv_dj_tag)
            .setText(item.gradeName ?: "-")
    }
}
