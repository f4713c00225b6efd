/*
 * Binds one row of the adapter_ai_item6 layout, with the hospital rather than a person at its
 * head. The constructor passes the layout to AiItemAdapter, and the getters return row children by
 * id. initItemView fills the hospital name, the grade and the department from a
 * SmartPlanListEntity.Data.Customer.
 */
package com.seltalio.plugin.configurable.ai.ui.adapter

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar

class AiItem6Adapter(context: Context, calenderView: WeekCalendar) :
    AiItemAdapter(context, calenderView, R.layout.adapter_ai_item6) {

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
     * Uses hospitalName, so this hook and tv_name show the hospital. When hospitalName is null,
     * the result is "?".
     */
    override fun getHeadName(item: SmartPlanListEntity.Data.Customer): String {
        return item.hospitalName ?: "?"
    }

    override fun getHeadView(root: View): AppCompatTextView? {
        return root.findViewById(R.id.tv_icon)
    }

    override fun getRitTopDateView(root: View): AppCompatTextView? {
        return root.findViewById(R.id.tv_task_date_win)
    }

    override fun initItemView(root: View, item: SmartPlanListEntity.Data.Customer, position: Int) {
        root.findViewById<AppCompatTextView>(R.id.tv_name).text = getHeadName(item)
        root.findViewById<AppCompatTextView>(R.id.tv_dj_tag).text = item.gradeName ?: "-"

        // tv_addrerss receives departmentName here, not an address, with "-" when it is null.
        root.findViewById<AppCompatTextView>(R.id.tv_addrerss).text = item.departmentName ?: "-"
    }
}
