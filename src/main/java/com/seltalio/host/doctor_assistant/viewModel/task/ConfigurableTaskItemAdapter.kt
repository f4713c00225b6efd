/*
 * Binds one task plan per row into the adapter_task_config_item layout and chooses, per plan,
 * which name, time and reviewer rows to show. Each bind first resets the fixed labels and the time
 * text. It then fills the status, time, name, start-time and reviewer views in that order, so a
 * later step can overwrite an earlier one. A tap sends the plan to the configurable callback,
 * first as a click and then as a selection with the row position.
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

class ConfigurableTaskItemAdapter(
    context: Context,
    list: List<TaskDetailBean.Data.Plan>, callback: TaskItemAdapterCallback, configurableCallback: ConfigurableTaskItemCallabck
                                  ,select:Boolean)
    : TaskItemAdapter(context, list, callback,select) {

    /**
     * Public and replaceable. The click listener reads it at tap time, not at bind time, so a new
     * callback takes effect without rebinding, but it must be non-null when a row is tapped.
     */
    var configurableCallback: ConfigurableTaskItemCallabck? = configurableCallback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var itemView = LayoutInflater.from(context).inflate(R.layout.adapter_task_config_item, parent, false)
        return SmartRecyclerHolder(itemView)
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Labels are reset on every bind because the branches below change them, and a reused row
        // would otherwise keep the previous plan's label.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_name_title).text = "名称"
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_start_time_title).text = "开始时间"
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_tiem).text = ""


        val element=list!!.get(position)

        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).text = statusText(element).toString()
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setTextColor(statusColor(element))

        // Shows the finish time only when finishDt is above 0; a null finishDt becomes 0 and
        // leaves the text empty.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_tiem).text = if ((element.finishDt?:0L) > 0) {
                var time = DateUtil.toDate(element.finishDt?:0, DateUtil.DATE_FORMAT_M).toString()
            time
        } else {
            ""
        }
        /*没有客户名称时展示任务编码，否则展示客户名称*/
        if (element.customerName.isNullOrEmpty()) {
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_name_title).text = "任务编码"
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_name_content).text = element.taskCode?: ""
        } else {
            // When a customer name exists, the label comes from titleName, or "-" when titleName
            // is null.
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_name_title).text = element.titleName ?: "-"
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_name_content).text = element.customerName?: ""
        }
        /*审核状态为0时展示保存时间；timeType为1或2时展示开始结束时间；其余情况隐藏开始时间*/
        if (element.auditStatus == 0) {
            // Audit status 0 overwrites the finish time set above with the save time, or with "-"
            // when saveDt is null or not above 0.
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_tiem).text =
                if ((element.saveDt?:0L) > 0) {
                    var time = DateUtil.toDate(element.saveDt?:0L, DateUtil.DATE_FORMAT_M).toString()
                    time
                } else {
                    "-"
                }
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_start_time_title).visibility=View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_start_time_conten).visibility=View.GONE
        } else if (element.timeType == 1 || element.timeType == 2) {
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_start_time_title).visibility=View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_start_time_conten).visibility=View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_start_time_title).text =element.timeTitle.toString()
            // Builds the date of startDt, then a tab-tab-space gap, then the start and end times
            // joined by '-'; a null startDt or endDt is formatted as 0.
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_start_time_conten).text =StringBuilder().append(DateUtil.toDate(element.startDt?:0,DateUtil.DATE_FORMAT2)).append("\t\t ").append(DateUtil.toDate(element.startDt?:0,DateUtil.DATE_FORMAT3)).append('-').append(DateUtil.toDate(element.endDt?:0,DateUtil.DATE_FORMAT3)).toString()
        } else {
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_start_time_title).visibility=View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_start_time_conten).visibility=View.GONE
        }

        /*审核人*/
        val reviewPerson=element?.csoAuditUser?:""
        // isBlank hides the reviewer row when the name is missing, and also when it holds only
        // whitespace.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_review_title).visibility=if(reviewPerson.isBlank()) View.GONE else View.VISIBLE
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_review_title).text ="审核人"
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_review_content).visibility=if(reviewPerson.isBlank()) View.GONE else View.VISIBLE
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_review_content).text =reviewPerson


        // This replaces any click listener the parent binding set on the root view, because a view
        // keeps only one; element and position are captured at bind time.
        holder.rootView!!.setOnClickListener {
            configurableCallback!!.OnConfigerableTaskItemClick(element)
            configurableCallback!!.onItemSelect(element,position)
        }
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).visibility=if(select_tag) View.VISIBLE else View.GONE
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).isSelected=element.select
    }

}
