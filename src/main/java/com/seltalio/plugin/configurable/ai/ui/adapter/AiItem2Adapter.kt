/*
 * Binds one customer row of the adapter_ai_item2 layout. The getters return row children by id for
 * AiItemAdapter, which receives the layout through the constructor. initItemView combines the name
 * with the duty and department as HTML, parses that markup into styled text for tv_name, and fills
 * the hospital and grade labels, using "-" for any null field.
 */
package com.seltalio.plugin.configurable.ai.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar

class AiItem2Adapter(context: Context, calenderView: WeekCalendar) :
    AiItemAdapter(context, calenderView, R.layout.adapter_ai_item2) {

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


    override fun getRitTopDateView(root: View): AppCompatTextView? {
        return root.findViewById(R.id.tv_task_date_win)
    }

    override fun initItemView(root: View, item: SmartPlanListEntity.Data.Customer, position: Int) {
        // The HTML is built first and parsed only once. getHeadName supplies "?" for a null
        // fullName, and duty and department each become "-" when null. For example, fullName "Li",
        // dutyName null and departmentName "Surgery" give the name, then "-" + dot + "Surgery"
        // inside the second font tag.
        val nameContent =
            "<font size='20'>${getHeadName(item)}</font>\t\t<font size='16'>" + (item.dutyName
                ?: "-") + dot + (item.departmentName ?: "-") + "</font>"
        root.findViewById<AppCompatTextView>(R.id.tv_name).text = Html.fromHtml(nameContent)
        root.findViewById<AppCompatTextView>(R.id.tv_addrerss).text = item.hospitalName ?: "-"
        // gradeName feeds the grade tag view, falling back to "-".
        root.findViewById<AppCompatTextView>(R.id.tv_dj_tag).text = item.gradeName ?: "-"
    }

    /**
     * The same fullName-or-"?" rule is used as the name inside the HTML string built above.
     */
    override fun getHeadName(item: SmartPlanListEntity.Data.Customer): String {
        return item.fullName ?: "?"
    }

    override fun getHeadView(root: View): AppCompatTextView? {
        return root.findViewById(R.id.tv_icon)
    }
}
