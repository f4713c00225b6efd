/*
 * Fills a header row for a task list. It shows a divider and a count pair only when the inherited
 * bean reports a positive noSetTaskSum. It always sets the selected month text and sends taps on
 * it to the callback's onSelectDate. The bean and date_yue belong to the TaskHeadAdapter base and
 * are read on each bind, so after they change the adapter must be rebound for the header to
 * update.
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

/**不可结算任务量头部*/
class TaskHead6Adapter(context: Context, callback: TaskHeadAdapterCallback): TaskHeadAdapter(context, callback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_task_head_6,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // A null bean or a null noSetTaskSum is treated as 0. For example, a value of 5 shows the
        // divider and the text "5", while 0 hides all three views.
        if ((bean?.noSetTaskSum?:0)>0) {
            holder.rootView!!.findViewById<View>(R.id.view_line).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).text = "不可结算任务量"
            holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).text =
                "${bean?.noSetTaskSum ?: 0}"
        } else {
            // The divider is hidden together with the count pair, so no separator is left with
            // nothing under it. Both branches set visibility because holders are recycled.
            holder.rootView!!.findViewById<View>(R.id.view_line).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).visibility = View.GONE
        }
        // A null date_yue shows as empty text.
        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).text= date_yue?:""
        // The listener is replaced on each bind, and the callback must be non-null when the text
        // is tapped.
        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).setOnClickListener {
            callback!!.onSelectDate()
        }
    }
}
