/*
 * Binds a SmartPlanListEntity.Data.Customer into the adapter_ai_item12 layout for AiItemAdapter.
 * The getters return views found by id under the inflated root, and initItemView sets the name and
 * an address line. tv_name reuses getHeadName so it matches whatever the base class shows through
 * that hook.
 */
package com.seltalio.plugin.configurable.ai.ui.adapter

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.configurable.ai.ui.entity.SmartPlanListEntity
import com.seltalio.plugin.configurable.ai.ui.weekcalendar.WeekCalendar

class AiItem12Adapter(context: Context, calenderView: WeekCalendar) : AiItemAdapter(context, calenderView, R.layout.adapter_ai_item12) {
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
        // Null fullName turns into "?", keeping the return type non-null.
        return item.fullName ?: "?"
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
        // The text is ssq() + tab + address, with "-" standing in for a null address only; for
        // example ssq() giving A and address B yields "A\tB".
        root.findViewById<AppCompatTextView>(R.id.tv_addrerss)
            .setText(item.ssq() +"\t"+(item.address ?: "-"))
    }
}
