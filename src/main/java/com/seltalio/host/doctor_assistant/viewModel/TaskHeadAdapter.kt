/*
 * Shows a header row with this month's submitted and approved counts from a task bean, plus a
 * month selector, inside a vlayout list. The row exists only once bean is set, because the count
 * is zero while it is null. The adapter never refreshes itself, so changes to bean or date_yue
 * need a refresh from outside. Tapping the month label is forwarded to the TaskHeadAdapterCallback
 * that the constructor requires.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evribex.app.adapter.SmartRecyclerHolder

import java.math.RoundingMode
import java.text.DecimalFormat

open class TaskHeadAdapter : DelegateAdapter.Adapter<SmartRecyclerHolder> {

    var context: Context?
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var bean: TaskDetailBean.Data.Task? = null
    var date_yue: String? = ""
    var callback: TaskHeadAdapterCallback? = null

    constructor(context: Context, callback: TaskHeadAdapterCallback) : super() {
        this.context = context
        this.callback = callback
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view =
            LayoutInflater.from(context!!).inflate(R.layout.adapter_task_head_item, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        // There is zero or one row: nothing is drawn until bean is assigned.
        return if (bean != null) 1 else 0
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The two overview views are hidden on every bind, whatever the bean holds.
        holder.rootView!!.findViewById<TextView>(R.id.tv_over_title).visibility = View.GONE
        holder.rootView!!.findViewById<TextView>(R.id.tv_over_content).visibility = View.GONE
        holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).text = "本月提交数"
        // A missing finishSum shows "0" instead of "null".
        holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).text =
            if (bean?.finishSum != null) bean?.finishSum.toString() else "0"

        holder.rootView!!.findViewById<TextView>(R.id.tv_pass_title).text = "审核通过数"
        holder.rootView!!.findViewById<TextView>(R.id.tv_pass_content).text =
            if (bean?.auditSum != null) bean?.auditSum.toString() else "0"
        // A null month shows as empty text.
        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).text = date_yue ?: ""
        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).setOnClickListener { view ->
            callback!!.onSelectDate()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

    }

    /**
     * The "0.00" pattern always gives two decimals, and FLOOR rounds toward negative infinity. For
     * example, 3.459 gives "3.45", 2.0 gives "2.00" and -1.231 gives "-1.24".
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }

}
