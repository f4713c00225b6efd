/*
 * Binds one SmartPlanListEntity.Data.Customer into the adapter_ai_item10 layout on top of
 * AiItemAdapter. Each view getter looks up a fixed id under the inflated root and hands that view
 * to the base class. initItemView then fills the name, tv_zhiwe and tv_addrerss texts. getHeadName
 * is both an override the base class may call and the source of the tv_name text, so those two
 * show the same string.
 */
package com.seltalio.plugin.configurable.ai.ui.adapter

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar

/**
 * Passes R.layout.adapter_ai_item10 to the base constructor, so every id looked up below must
 * exist in that layout.
 */
class AiItem10Adapter(context: Context, calenderView: WeekCalendar) : AiItemAdapter(context, calenderView, R.layout.adapter_ai_item10) {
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

    /**
     * Reads officeWorkerName; a null value becomes "?", so the result is never null.
     */
    override fun getHeadName(item: SmartPlanListEntity.Data.Customer): String {
        return item.officeWorkerName ?: "?"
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
        // A record with every field null renders as ? in tv_name and - in the other two, because
        // the name fallback differs from the "-" used below.
        root.findViewById<AppCompatTextView>(R.id.tv_name)
            .setText(getHeadName(item))
        root.findViewById<AppCompatTextView>(R.id.tv_zhiwe)
            .setText(item.jobTitle ?: "-")
        root.findViewById<AppCompatTextView>(R.id.tv_addrerss)
            .setText(item.fullName ?: "-")
    }
}
