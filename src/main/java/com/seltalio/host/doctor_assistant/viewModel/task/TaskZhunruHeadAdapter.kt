/*
 * Builds the header row of the admission-review task list from its own layout. It shows two
 * counters, monthly submissions and approved count, and hides the third counter pair. The counts
 * come from the inherited bean, the month label from the inherited date_yue, and a tap on the
 * month label asks the callback to pick a date, so the callback must be set before binding.
 */
package com.seltalio.host.doctor_assistant.viewModel.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.viewModel.TaskHeadAdapter
import com.seltalio.host.doctor_assistant.viewModel.TaskHeadAdapterCallback
import com.evribex.app.adapter.SmartRecyclerHolder

//准入评审的 头部adapter
class TaskZhunruHeadAdapter : TaskHeadAdapter {

    /** 项目类型 */
    var projectType: Int? = null

    constructor(context: Context, callback: TaskHeadAdapterCallback, projectType: Int) : super(context, callback) {
        this.projectType = projectType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val viw = LayoutInflater.from(context).inflate(R.layout.adapter_task_zhunru_head_item, parent, false)
        val holder = SmartRecyclerHolder(viw)

        return holder

    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).text = "本月提交数"
        holder.rootView!!.findViewById<TextView>(R.id.tv_pass_title).text = "审核通过数"

        // Both the title and the value of the third counter are hidden, so this header shows only
        // the two counts set below.
        holder.rootView!!.findViewById<TextView>(R.id.tv_over_title).visibility = View.GONE
        holder.rootView!!.findViewById<TextView>(R.id.tv_over_content).visibility = View.GONE


        // A null bean or a null sum falls back to "0", for example finishSum 12 shows "12" and a
        // missing bean shows "0".
        holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).text = bean?.finishSum?.toString() ?: "0"
        holder.rootView!!.findViewById<TextView>(R.id.tv_pass_content).text = bean?.auditSum?.toString() ?: "0"

        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).text = date_yue ?: ""

        // The listener is attached again on every bind, and a null callback at tap time throws.
        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).setOnClickListener {
            callback!!.onSelectDate()
        }



    }

}
