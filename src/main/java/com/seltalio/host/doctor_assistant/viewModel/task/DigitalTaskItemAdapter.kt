/*
 * Binds one plan row into adapter_task_digital_item after the base TaskItemAdapter binding:
 * titleName and customerName, an optional second titleName1/customerName1 pair, feedback status
 * and time, the creation date, the status text and colour, and the selection mark. Tapping the
 * info view builds a page URL from the configured web host, the plan id and projectId. It passes
 * that URL to infoCallback.onDigitalInfo, then reports the plan and its position through
 * onItemSelect. The constructor stores infoCallback and projectId so each bind and click can read
 * them.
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
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskItemAdapterCallback
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.config.AppConfig

class DigitalTaskItemAdapter(context: Context, list: List<TaskDetailBean.Data.Plan>,
                             callback: TaskItemAdapterCallback,
                             infoCallback: DigitalTaskItemAdapterCallback,
                             select: Boolean = false,
                             projectId: Int) : TaskItemAdapter(context, list, callback, select) {

    /**
     * Read when the info view is clicked, not when the row is bound, so a later change alters the
     * URL of rows tapped afterwards.
     */
    var projectId :Int

    /**
     * viewType is ignored and every row uses the same layout; attachToRoot is false because the
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_task_digital_item, parent, false));
    }

    /**
     * Both this and projectId are assigned in the init block from the constructor parameters of
     * the same name, which shadow the properties there.
     */
    var infoCallback :DigitalTaskItemAdapterCallback?
    init {
        this.infoCallback = infoCallback
        this.projectId = projectId
    }
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The base binding runs before the row-specific fields below are set.
        super.onBindViewHolder(holder, position)
        val item = list.get(position)


        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_title).setText(item.titleName)
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_content).setText(item.customerName ?: "")
        // titleName1 must be non-null or this throws. Both branches set visibility because holders
        // are recycled: a blank value such as "  " hides the pair even if an earlier bind showed
        // it.
        if (item.titleName1!!.isNotBlank()){
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).setText(item.titleName1)
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).setText(item.customerName1)
        }else{
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).visibility = View.GONE
        }
        // Any non-zero isFeedback, e.g. 1 or 2, shows 已反馈; only 0 shows 未反馈.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_fankui_content).setText(if (item.isFeedback != 0) "已反馈" else "未反馈")
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_fankui_time_content).setText(item.feedbackDt ?: "")
        // A null createDt is formatted as 0L rather than leaving the date empty.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_tiem).setText( DateUtil.toDate(item.createDt ?: 0L,
                DateUtil.DATE_FORMAT_M).toString())

        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setText(statusText(item))
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setTextColor(statusColor(item))
        // The current millisecond time follows ?t, so each tap yields a different string, e.g.
        // host + /html/index.html?t<millis>#/visit?id=12&isLook=true&platform=android&projectId=3.
        // onDigitalInfo runs before onItemSelect, whose interface default does nothing.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_info_content).setOnClickListener{
            infoCallback!!.onDigitalInfo(
             FinalKit.fetchString(AppConfig.WEB_HOST)+ "/html/index.html?t"+System.currentTimeMillis()+"#/visit?id=${item.id}&isLook=true&platform=android&projectId=${projectId}")
            infoCallback!!.onItemSelect(item, position)
        }

        // select_tag comes from the base class; the mark is hidden unless it is true, and its
        // selected state mirrors item.select on every bind.
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).visibility = if (select_tag){View.VISIBLE  }else{View.GONE}
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).isSelected = item.select



    }
}
