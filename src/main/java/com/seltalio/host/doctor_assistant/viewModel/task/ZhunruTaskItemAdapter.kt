/*
 * Binds each plan entry of the inherited list into an adapter_task_item row after
 * TaskItemAdapter's own binding. The two title labels come from projectType. Name, grade, planned
 * date and status come from the bean, with the status text and colour taken from the base's
 * statusText and statusColor. The selection marker follows the inherited select_tag and
 * bean.select.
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

/**
 * @describe :准入
 */
class ZhunruTaskItemAdapter(context: Context, list: List<TaskDetailBean.Data.Plan>, projectType: Int,callback: TaskItemAdapterCallback, select: Boolean) : TaskItemAdapter(context, list,callback, select) {

    /**
     * Mutable, so a change shows only in rows bound after it.
     */
    var projectType: Int? = projectType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val rootView: View = LayoutInflater.from(context).inflate(R.layout.adapter_task_item, parent, false)
        return SmartRecyclerHolder(rootView)
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The base binding runs first, so for any view it also touches, the values set below win.
        super.onBindViewHolder(holder, position)
        val bean = list[position]

        // Titles are reset on every bind because holders are recycled: 14 gives 机构/机构类别, 15 gives
        // 药店/药店等级, and anything else, null included, gives 医院/医院等级.
        when (projectType) {
            14 -> {
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_title).text = "机构"
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).text = "机构类别"
            }
            15 -> {
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_title).text = "药店"
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).text = "药店等级"
            }
            else -> {
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_title).text = "医院"
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).text = "医院等级"
            }
        }

        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_content).text = bean.hospitalName ?: ""
        // A null name or grade shows as empty text. The planned time just after uses startDt, else
        // createDt, else 0.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).text = bean.gradeName ?: ""

        //计划时间
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_tiem).text = "${DateUtil.toDate(bean.startDt?:bean.createDt?:0, DateUtil.DATE_FORMAT_M)}"
        //状态显示
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).text = statusText(bean)
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setTextColor(statusColor(bean))

        // The marker is GONE, not INVISIBLE, when select_tag is false, so it takes no space.
        // isSelected still mirrors bean.select, so the state is right once the marker is shown.
        val iv_select:ImageView = holder.rootView!!.findViewById(R.id.iv_select)
        //选择按钮
        iv_select.visibility =  if(select_tag)View.VISIBLE else View.GONE
        iv_select.isSelected = bean.select
    }




}
