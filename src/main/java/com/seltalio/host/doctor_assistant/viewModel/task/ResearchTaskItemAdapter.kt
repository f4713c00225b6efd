/*
 * Binds research task plans into adapter_task_research_item, showing a task code and a submit time
 * instead of customer and product. Besides the base TaskItemAdapter callback, it keeps a
 * ResearchTaskItemAdapterCallbak. A tap on a row calls its web-URL hook and then its selection
 * hook with the row's position.
 */
package com.seltalio.host.doctor_assistant.viewModel.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.DateUtil
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapterCallback
import com.evribex.app.adapter.SmartRecyclerHolder
import kotlinx.android.synthetic.main.adapter_task_research_item.view.*

class ResearchTaskItemAdapter(context: Context, list: List<TaskDetailBean.Data.Plan>, callback: TaskItemAdapterCallback, rCallck: ResearchTaskItemAdapterCallbak, select: Boolean) :
    TaskItemAdapter(context, list, callback,select) {

    // Mutable and nullable; the click handler reads it at tap time, so a reassigned callback takes
    // effect for rows already bound.
    var rCallck: ResearchTaskItemAdapterCallbak? = rCallck

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_task_research_item, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = list[position]


        holder.rootView!!.tv_task_item_kehu_title.text = "任务编码"
        holder.rootView!!.tv_task_item_chanpin_title.text = "提交时间"
        //taskCode为null时显示子任务id
        holder.rootView!!.tv_task_item_kehu_content.text = (item.taskCode?:item.id?:0).toString()

        // The submit time uses finishDt, falling back to createDt and then 0L.
        holder.rootView!!.tv_task_item_chanpin_content.text = DateUtil.toDate(item.finishDt ?:item.createDt?:0L, DateUtil.DATE_FORMAT_M).toString()

        holder.rootView!!.tv_task_item_auditStatus.text = statusText(item)
        holder.rootView!!.tv_task_item_auditStatus.setTextColor(statusColor(item))

        // The listener is replaced on every bind and captures this bind's position.
        holder.rootView!!.setOnClickListener {
            rCallck!!.onResearchTaskWebUrl(item)
            rCallck!!.onItemSelect(item,position)
        }
        holder.rootView!!.iv_select.visibility  = if(select_tag) View.VISIBLE else View.GONE
        holder.rootView!!.iv_select.isSelected = item.select
    }
}
