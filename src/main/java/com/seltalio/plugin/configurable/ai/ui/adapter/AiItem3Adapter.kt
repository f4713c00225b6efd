/*
 * Binds one customer row of the adapter_ai_item3 layout. The constructor passes that layout to
 * AiItemAdapter, and the getters look up row children by id. initItemView fills the name,
 * department, hospital, a location line and the grade tag from a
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

class AiItem3Adapter(context: Context, calenderView: WeekCalendar) :
    AiItemAdapter(context, calenderView, R.layout.adapter_ai_item3) {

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
     * Returns "?" when fullName is null. tv_name is filled from this same call.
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
        // Only the department goes into tv_zhiwe here, with no duty name beside it.
        root.findViewById<AppCompatTextView>(R.id.tv_zhiwe).text = item.departmentName ?: "-"
        root.findViewById<AppCompatTextView>(R.id.tv_hos_name).text = item.hospitalName ?: "-"
        // Joins whatever item.ssq() returns with the address, separated by a tab. Only the address
        // has the "-" fallback, so the first part depends entirely on ssq().
        root.findViewById<AppCompatTextView>(R.id.tv_addrerss).text =
            item.ssq() + '\t' + (item.address ?: "-")
        // gradeName feeds the grade tag, falling back to "-".
        root.findViewById<AppCompatTextView>(R.id.tv_dj_tag).text = item.gradeName ?: "-"
    }
}
