/*
 * Binds one row of the adapter_ai_item9 layout. The constructor passes that layout to
 * AiItemAdapter, and the getters look up row children by id. initItemView shows the office worker
 * as the heading, with their job title, and puts the customer's full name in the lower label.
 */
package com.seltalio.plugin.configurable.ai.ui.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar

class AiItem9Adapter(context: Context, calenderView: WeekCalendar) :
    AiItemAdapter(context, calenderView, R.layout.adapter_ai_item9) {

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
     * Heads the row with officeWorkerName, falling back to "?". tv_name is set from this call.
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

    override fun initItemView(root: View, item: SmartPlanListEntity.Data.Customer, position: Int) {
        root.findViewById<AppCompatTextView>(R.id.tv_name).text = getHeadName(item)
        // jobTitle falls back to "-" when it is null.
        root.findViewById<AppCompatTextView>(R.id.tv_zhiwe).text = item.jobTitle ?: "-"
        // fullName goes into tv_addrerss here, rather than serving as the heading as it does in
        // AiItem1Adapter. A null fullName shows "-".
        root.findViewById<AppCompatTextView>(R.id.tv_addrerss).text = item.fullName ?: "-"
    }
}
