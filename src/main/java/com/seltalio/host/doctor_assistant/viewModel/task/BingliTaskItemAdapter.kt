/*
 * Binds one task plan per row into the adapter_task_bingli_item layout. The plan title goes in the
 * first title view and its date in the second, followed by the audit status and a selection
 * marker. Status text and color, select_tag, context and the list come from the parent
 * TaskItemAdapter, whose binding runs before these fields are written.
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

class BingliTaskItemAdapter(context: Context,
                            list: List<TaskDetailBean.Data.Plan>, callback: TaskItemAdapterCallback
                            , select: Boolean)
    : TaskItemAdapter(context, list, callback, select) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var itemView = LayoutInflater.from(context).inflate(R.layout.adapter_task_bingli_item, parent, false)
        return SmartRecyclerHolder(itemView)
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val element = list!!.get(position)
        // A null title is shown as an empty string, so a reused row does not keep the previous
        // plan's title.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_title).setText(element.title?:"")
        // The date goes into the chanpin title view and comes from createDt, else startDt, else 0.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).setText(DateUtil.toDate(element.createDt?:element.startDt?:0,DateUtil.DATE_FORMAT_M).toString())
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setText(statusText(element))
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setTextColor(statusColor(element))
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).visibility=if(select_tag) View.VISIBLE else View.GONE
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).isSelected=element.select
    }

}
