/*
 * Binds one customer row of the adapter_ai_item17 layout. The constructor passes that layout to
 * AiItemAdapter, and each getter returns a child view of the row, looked up by its id.
 * initItemView then fills the name and three labelled agent fields from a
 * SmartPlanListEntity.Data.Customer. No state is kept here: every call reads directly from the
 * root view it is given.
 */
package com.seltalio.plugin.configurable.ai.ui.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar

class AiItem17Adapter(context: Context, calenderView: WeekCalendar) :
    AiItemAdapter(context, calenderView, R.layout.adapter_ai_item17) {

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
     * Returns "?" when fullName is null. initItemView calls this to fill tv_name, so the name
     * label and this hook always agree.
     */
    override fun getHeadName(item: SmartPlanListEntity.Data.Customer): String {
        return item.fullName ?: "?"
    }

    override fun getHeadView(root: View): AppCompatTextView? {
        return root.findViewById(R.id.tv_icon)
    }

    override fun getRitTopDateView(root: View): AppCompatTextView? {
        return root.findViewById(R.id.tv_task_date_win)
    }

    override fun initItemView(root: View, item: SmartPlanListEntity.Data.Customer, position: Int) {
        root.findViewById<AppCompatTextView>(R.id.tv_name).text = getHeadName(item)
        // Each label is built as a fixed Chinese prefix, then the inherited dot, then the field.
        // Unlike the other fields, the agent names have no "-" fallback, so a null field is
        // printed by the string template as the text "null".
        root.findViewById<AppCompatTextView>(R.id.tv_lingyu).text =
            "擅长领域${dot}${item.agentProductName}"
        root.findViewById<AppCompatTextView>(R.id.tv_zongduan).text =
            "擅长终端${dot}${item.agentTerminalName}"
        root.findViewById<AppCompatTextView>(R.id.tv_addrerss).text =
            "业务领域${dot}${item.agentAreaName}"
    }
}
