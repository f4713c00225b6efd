/*
 * Supplies a single header row to a vlayout DelegateAdapter. The row exists only once bean is set,
 * shows title in tv_task_item_auditStatus, and hands bean to the TaskItemHeadAdapterCallback when
 * tapped. The layout helper is created once and returned on every request, so it must stay
 * non-null.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.task.TaskDetailBean
import com.evribex.app.adapter.SmartRecyclerHolder

open class TaskItemHeadAdapter(context: Context, callback: TaskItemHeadAdapterCallback, title: String) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var callback: TaskItemHeadAdapterCallback? = callback


    var bean: TaskDetailBean.Data? = null
    var title: String = title

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        var viewContent =
            LayoutInflater.from(context).inflate(R.layout.adapter_task_digital_head_item, parent, false)
        return SmartRecyclerHolder(viewContent);
    }

    /**
     * Zero rows while bean is null, so assigning bean is what lets the header appear; the count
     * never exceeds one.
     */
    override fun getItemCount(): Int = if (bean != null) 1 else 0

    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int): Unit {


        // Only title is displayed here; bean itself is never rendered and only travels to the
        // callback.
        holder.rootView!!.findViewById<TextView>(R.id.tv_task_item_auditStatus).text = title;


        // The listener reads bean at click time, so the callback gets the latest assigned value
        // rather than the one present at bind.
        holder.rootView!!.setOnClickListener {
            callback!!.onSelecItemClick(bean)
        }
    }

}
