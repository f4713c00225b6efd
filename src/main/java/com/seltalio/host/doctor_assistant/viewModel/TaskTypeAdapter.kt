/*
 * Renders one fixed row with a count and an audit-status selector, and reports selector taps to
 * TaskTypeAdapterCallback. Callers set auditStatus, total and uvToal and then rebind.
 * onBindViewHolder derives all text and visibility from these three fields, so the row reflects
 * whatever they hold at bind time.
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
import com.evribex.app.adapter.SmartRecyclerHolder
import java.math.RoundingMode
import java.text.DecimalFormat

class TaskTypeAdapter(context: Context,callback: TaskTypeAdapterCallback) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var callback: TaskTypeAdapterCallback? = callback


    /**
     * Expected 0 to 5; any other value falls back to the default label in onBindViewHolder.
     */
    var auditStatus = 0
    var total = 0
    var uvToal = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var viewContent =
            LayoutInflater.from(context).inflate(R.layout.adapter_task_type_jilu, parent, false)
        return SmartRecyclerHolder(viewContent);
    }

    override fun getItemCount(): Int = 1

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int): Unit {

        // A positive uvToal takes priority. For example, uvToal=30 and total=12 show the UV count
        // and hide the selector, while uvToal=0 shows "(12)" with the selector visible.
        if (uvToal>0){
            holder.rootView!!.findViewById<TextView>(R.id.tv_total).text = "(总UV:$uvToal)"
            holder.rootView!!.findViewById<TextView>(R.id.tv_select).visibility = View.GONE
        }else{
            holder.rootView!!.findViewById<TextView>(R.id.tv_total).text = "($total)"
            holder.rootView!!.findViewById<TextView>(R.id.tv_select).visibility = View.VISIBLE
        }

        var taskState = "全部"

        // Maps each known status code to its label; unmatched codes keep the initial label set
        // just above.
        when (auditStatus) {
            0 -> taskState = "未提交"
            1 -> taskState = "审核中"
            2 -> taskState = "审核通过"
            3 -> taskState = "审核未通过"
            4 -> taskState = "已失效"
            5 -> taskState = "已撤回"

        }


        holder.rootView!!.findViewById<TextView>(R.id.tv_select).text = "任务状态:" +taskState
        holder.rootView!!.findViewById<TextView>(R.id.tv_select).setOnClickListener {
            // auditStatus is read when tapped, so the callback gets the field's current value even
            // if it changed since bind.
            callback!!.onSelect(auditStatus)
        }
    }


    // 保留两位小数点向下取整

    fun getNoMoreThanTwoDigits(number: Double): String {
        // FLOOR rounds toward negative infinity, so 3.456 gives "3.45" and -1.234 gives "-1.24".
        // The pattern always prints two decimals, so 2.0 gives "2.00".
        val df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.FLOOR // 設定舍入模式為無條件捨去
        return df.format(number)
    }
}
