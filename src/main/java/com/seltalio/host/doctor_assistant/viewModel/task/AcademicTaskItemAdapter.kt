/*
 * Binds one task plan per row into the adapter_task_item layout. Each row shows fixed customer and
 * product labels, the customer and product names, a date, the audit status and a selection marker.
 * The parent TaskItemAdapter supplies the list, context, select_tag and the status text and color,
 * and its binding runs before these fields are written.
 */
package com.seltalio.host.doctor_assistant.viewModel.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.DateUtil
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapterCallback
import com.evribex.app.adapter.SmartRecyclerHolder

class AcademicTaskItemAdapter(context: Context,
                              list: List<TaskDetailBean.Data.Plan>, callback: TaskItemAdapterCallback
                              , select: Boolean)
    : TaskItemAdapter(context, list, callback, select) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var itemView = LayoutInflater.from(context).inflate(R.layout.adapter_task_item, parent, false)
        return SmartRecyclerHolder(itemView)
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The list is read with a non-null assertion, so it must be set before any row is bound.
        val element = list!!.get(position)
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_title).setText("客户")
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).setText("产品")
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_content).setText(element.customerName?:"")
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).setText(element.productName?:"")
        // Uses createDt, falls back to startDt when it is null, and passes 0 when both are null.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_tiem).setText(DateUtil.toDate(element.createDt?:element.startDt?:0,DateUtil.DATE_FORMAT_M).toString())
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setText(statusText(element))
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setTextColor(statusColor(element))
        // Visibility follows the adapter-wide select_tag, while the selected state follows each
        // plan, so both are set on every bind to keep reused rows in step.
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).visibility=if(select_tag) View.VISIBLE else View.GONE
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).isSelected=element.select
    }

}
