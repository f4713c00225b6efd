/*
 * Fills a header row that never shows counts. On each bind it hides the three title and content
 * pairs and the divider, whatever data the base holds. It sets only the month text from date_yue
 * and sends taps on it to the callback's onSelectDate. The inherited bean is not read here.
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

/**准入
 * */
class TaskOnLineHeadAdapter( context: Context,callback: TaskHeadAdapterCallback): TaskHeadAdapter(context, callback) {
    /**
     * Inflates adapter_task_zhunru_head_item with attachToRoot false.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_task_zhunru_head_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
            // These views are hidden on every bind with no condition, so their text is never set
            // here and they stay hidden on recycled holders too.
            holder.rootView!!.findViewById<TextView>(R.id.tv_over_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_over_content).visibility =View.GONE

            holder.rootView!!.findViewById<View>(R.id.view_line).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).visibility = View.GONE

            holder.rootView!!.findViewById<TextView>(R.id.tv_pass_title).visibility = View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_pass_content).visibility = View.GONE

        // A null date_yue shows as empty text.
        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).text= date_yue?:""
        // The listener is replaced on each bind. The base's callback is dereferenced with !! only
        // when the text is tapped, so it must be non-null by then.
        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).setOnClickListener {
            callback!!.onSelectDate()
        }
    }
}
