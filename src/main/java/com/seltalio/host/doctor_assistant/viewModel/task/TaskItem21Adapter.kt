/*
 * Binds one row for each Plan in the list passed to the TaskItemAdapter base. The base bind runs
 * first. This class then fills a title and a task code, a date, and a status text and colour from
 * the inherited statusText and statusColor helpers. A selection icon is shown only while the
 * base's select_tag is set, and its selected state mirrors the Plan's select flag. Nothing here
 * changes select, so for a toggle to show, the list entry must be updated and the row rebound.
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

/**提交明细*/
class TaskItem21Adapter(
    context: Context,
    list: List<TaskDetailBean.Data.Plan>,
    callback: TaskItemAdapterCallback,
    select: Boolean):TaskItemAdapter(context, list, callback, select) {

    /**
     * Inflates adapter_task_item_21 without attaching it, and leaves attachment to the
     * RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_task_item_21,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The base bind runs before the fields below are filled, and anything it writes to these
        // same views is then overwritten.
        super.onBindViewHolder(holder, position)
        var bean = list[position]

        // The two label views get fixed texts on each bind, whatever the layout holds.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_title).text = "标题"
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).text = "任务编码"

        // A null title or a null taskCode shows as "-".
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_content).text = "${bean.title?:"-"}"
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).text = "${bean.taskCode?:"-"}"
        // The date view shows finishDt when it is present, otherwise createDt, formatted with
        // DATE_FORMAT_M. When both are null, 0L is passed to DateUtil.toDate.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_date_title).text = "${DateUtil.toDate(bean.finishDt?:bean.createDt?:0L,DateUtil.DATE_FORMAT_M)}"
        // The content view under the date shows the status text, not a date, and it is coloured by
        // statusColor for the same Plan.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_date_content).text = statusText(bean)
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_date_content).setTextColor(statusColor(bean))


        val iv_select = holder.rootView!!.findViewById<ImageView>(R.id.iv_select)
        // select_tag is checked on each bind, so a change to it shows only after the rows are
        // rebound.
        iv_select.visibility=if (select_tag){View.VISIBLE}else{View.GONE}
        // isSelected lets the ImageView's state-based drawable reflect bean.select.
        iv_select.isSelected=bean.select
    }

}
