/*
 * Binds plan rows of a science task list into adapter_task_item, labelling the first field as
 * hospital and the second as product. The list, select_tag, statusText and statusColor come from
 * TaskItemAdapter. Each bind runs the base binding, then writes names, a date, the status and the
 * selection marker.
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
import kotlinx.android.synthetic.main.adapter_task_item.view.*

class ScienceTaskItemAdapter(context: Context, list: List<TaskDetailBean.Data.Plan>, callback: TaskItemAdapterCallback,select: Boolean) : TaskItemAdapter(context, list, callback,select) {

    // Every view type gets the same layout, so viewType is ignored.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_task_item, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = list[position]


        holder.rootView!!.tv_task_item_kehu_title.text = "医院"
        holder.rootView!!.tv_task_item_chanpin_title.text = "产品"

        // Null names are shown as empty text rather than left over from a recycled row.
        holder.rootView!!.tv_task_item_kehu_content.text = item.customerName ?: ""
        holder.rootView!!.tv_task_item_chanpin_content.text = item.productName ?: ""

        // Shows startDt if set, else createDt, else 0L, formatted with DATE_FORMAT_M.
        holder.rootView!!.tv_task_item_tiem.text = DateUtil.toDate(item.startDt ?:item.createDt?:0L, DateUtil.DATE_FORMAT_M).toString()
        holder.rootView!!.tv_task_item_auditStatus.text = statusText(item)
        holder.rootView!!.tv_task_item_auditStatus.setTextColor(statusColor(item))
        holder.rootView!!.iv_select.visibility  = if(select_tag) View.VISIBLE else View.GONE
        holder.rootView!!.iv_select.visibility  = if(select_tag) View.VISIBLE else View.GONE
        // The marker's selected state follows item.select whether or not the marker is visible.
        holder.rootView!!.iv_select.isSelected = item.select

    }

}
