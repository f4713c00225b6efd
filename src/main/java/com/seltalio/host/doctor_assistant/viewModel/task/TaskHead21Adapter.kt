/*
 * Fills the single header row above a task list. It inflates its own layout and shows the month's
 * finish count from the inherited bean. It shows the second count pair only when noSetTaskSum is
 * positive. It also sets the selected month text, and a tap on that text is passed to the
 * callback's onSelectDate. The bean and date_yue come from the TaskHeadAdapter base and are read
 * at bind time, so they must be set before a bind for their values to appear.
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

/** 提交明细
 *
 * */
class TaskHead21Adapter(context: Context, callback: TaskHeadAdapterCallback): TaskHeadAdapter(context, callback) {
    /**
     * Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_task_head_21,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).text = "本月提交数"
        // A null bean or a null finishSum both show as "0".
        holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).text = "${bean?.finishSum?:0}"

        // Null and zero count the same. For example, noSetTaskSum = 3 shows the pair with the text
        // "3", while 0 or null hides it.
        if ((bean?.noSetTaskSum?:0)>0){
            holder.rootView!!.findViewById<TextView>(R.id.tv_unjiesuan_title).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_unjiesuan_content).visibility = View.VISIBLE
            holder.rootView!!.findViewById<TextView>(R.id.tv_unjiesuan_title).text = "不可结算"
            holder.rootView!!.findViewById<TextView>(R.id.tv_unjiesuan_content).text = "${bean?.noSetTaskSum?:0}"

        } else {
            // Visibility is set in both branches because a recycled holder may still carry the
            // state from an earlier bind.
            holder.rootView!!.findViewById<TextView>(R.id.tv_unjiesuan_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_unjiesuan_content).visibility = View.GONE
        }

        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).text= date_yue?:""
        // A new listener is set on each bind and replaces the old one. The callback is
        // dereferenced with !! at click time, so it must be non-null then.
        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).setOnClickListener {
            callback!!.onSelectDate()
        }
    }
}
