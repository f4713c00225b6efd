/*
 * Binds each plan row of a task list to its own layout, reusing the list, callback and select flag
 * held by TaskItemAdapter. The base bind runs first, and this class then overwrites the titles,
 * file count, price and audit status. The fileUpSource and fileUpMode values pick which fields are
 * visible. Source 1 with mode 2 or mode 1 hides file count and finish time and shows the status
 * only for auditStatus -2. Sources 2 and 3 show every field plus the finish date, and source 3
 * also swaps in an exited label when taskStatus is 1. statusText adds one label for auditStatus 0
 * and defers to the base for every other value.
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

class XdTaskItemAdapter : TaskItemAdapter {

    constructor(context: Context, list: List<TaskDetailBean.Data.Plan>, callback: TaskItemAdapterCallback, select: Boolean) : super(context, list, callback, select) {
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val viw = LayoutInflater.from(context).inflate(R.layout.adapter_task_xd_c_item, parent, false)
        val holder = SmartRecyclerHolder(viw)

        return holder
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Anything the base bind sets on the same views is overwritten by the assignments below,
        // so the order of these two steps matters.
        super.onBindViewHolder(holder, position)
        val bean = list[position]

        // For clickable rows the open callback fires before the selection callback, and both
        // receive the same bean.
        holder.rootView!!.setOnClickListener {
            // fileUpSource = 1 且 fileUpMode = 1 时不响应点击
            if (bean?.fileUpSource == 1 && bean?.fileUpMode == 1){

            }else{
                callback!!.onItemOnclick(bean)
                callback!!.onItemSelect(bean,position)
            }
        }

        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).text = "文件数量"
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_title).text = "预结算金额"

        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_kehu_title).text = bean?.taskName ?: ""


        // A null or zero fileSum shows "-", and 5 shows "5份".
        if ((bean.fileSum ?: 0) > 0){
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).text = "${bean.fileSum ?: 0}份"
        } else {
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).text = "-"
        }


        // taskPrice is in hundredths. 12345 becomes 123.45 before it is trimmed to at most two
        // decimals. A null price becomes -1 and shows "核算中", and so does any negative price.
        // jine_1 is only read when the price is non-null and non-negative, so it always equals
        // taskPrice there.
        val jine = bean.taskPrice ?: -1L
        val jine_1 = bean.taskPrice ?: 0L
        if (jine >= 0) {
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_content).text = "${getNoMoreThanTwoDigits(jine_1 / 100.0)}元"
        } else {
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_content).text = "核算中"
        }

        // The status text and colour are set for every row here, and the branches below may hide
        // them or replace them.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).text = statusText(bean)
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setTextColor(statusColor(bean))


        // 按 fileUpSource / fileUpMode 切换各项的显示
        if (bean?.fileUpSource == 1 && bean?.fileUpMode == 2) {

            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_content).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_content).visibility = View.VISIBLE

            // The status and its divider appear only for auditStatus -2 and stay hidden for every
            // other value, including null.
            if (bean?.auditStatus != null && bean?.auditStatus == -2) {
                holder.rootView!!.findViewById<View>(R.id.view_lin2).visibility = View.VISIBLE
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).visibility = View.VISIBLE
            } else {
                holder.rootView!!.findViewById<View>(R.id.view_lin2).visibility = View.GONE
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).visibility = View.GONE
            }


        } else if (bean?.fileUpSource != null && bean?.fileUpSource == 2) {

            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_content).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_content).visibility = View.VISIBLE


            holder.rootView!!.findViewById<View>(R.id.view_lin2).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).visibility = View.VISIBLE


            // A null finishDt shows "-", and any other value is formatted with
            // DateUtil.DATE_FORMAT. The source 1 branches hide this row and never set its text.
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_content).text = if (bean.finishDt == null) "-" else DateUtil.toDate(bean.finishDt!!, DateUtil.DATE_FORMAT)


        } else  if (bean?.fileUpSource != null && bean?.fileUpSource == 1 && bean?.fileUpMode == 1) {

            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_content).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_content).visibility = View.VISIBLE

            if (bean?.auditStatus != null && bean?.auditStatus == -2) {
                holder.rootView!!.findViewById<View>(R.id.view_lin2).visibility = View.VISIBLE
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).visibility = View.VISIBLE
                // This sets the same text already assigned from statusText before the branches.
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).text = statusText(bean)
            } else {
                holder.rootView!!.findViewById<View>(R.id.view_lin2).visibility = View.GONE
                holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).visibility = View.GONE
            }



        } else if (bean?.fileUpSource != null && bean?.fileUpSource == 3) {
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_chanpin_content).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_content).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_jine_content).visibility = View.VISIBLE


            holder.rootView!!.findViewById<View>(R.id.view_lin2).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).visibility = View.VISIBLE


            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_time_content).text = if (bean.finishDt == null) "-" else DateUtil.toDate(bean.finishDt!!, DateUtil.DATE_FORMAT)


            // taskStatus = 1 时显示已退出本次活动
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).text = if (bean.taskStatus == null || bean.taskStatus != 1) statusText(bean) else "已退出本次活动"
            // taskStatus 1 shows the exited label in colour cf4480c, and null or any other value
            // keeps the normal status text and colour.
            holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).setTextColor(if (bean.taskStatus == null || bean.taskStatus != 1) statusColor(bean) else context!!.resources.getColor(R.color.cf4480c))


        }

        // The checkmark is visible only while select_tag is on, and its selected state mirrors
        // bean.select regardless of which branch ran.
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).visibility = if (!select_tag) View.GONE else View.VISIBLE
        holder.rootView!!.findViewById<ImageView>(R.id.iv_select).isSelected = bean.select

    }

    //获取状态
    override fun statusText(bean: TaskDetailBean.Data.Plan?): String {
        // A null bean or a null auditStatus maps to -1 and is handled by the base class, and only
        // 0 gets the pending supplementary upload label here.
        val statusString = when (bean?.auditStatus ?: -1) {
            0 -> "待补充上传"
            else -> super.statusText(bean)
        }
        return statusString
    }






}
