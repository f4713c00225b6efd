/*
 * Fills a header row whose count pair depends on the inherited bean. With a bean present, it sets
 * the month text and picks the pair's visibility from fileUpSource and fileUpMode. It then writes
 * either a price converted from yujiTaskPrice or a fixed pending text. With a null bean none of
 * these views change, and they keep their inflated state or the state from an earlier bind. The
 * month selector's click always goes to the callback's onSelectDate.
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

/**续单头部
 * */
class TaskXdHeadAdapter(context: Context, callback: TaskHeadAdapterCallback): TaskHeadAdapter(context, callback) {
    /**
     * Inflates adapter_task_xd_head_item without attaching it to parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.adapter_task_xd_head_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        if (bean != null){
            // The month text is updated only inside this null check, so a null bean leaves the
            // earlier text in place.
            holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).text= date_yue.toString()
            // fileUpSource 1 with fileUpMode 2 hides the pair, and source 1 with any other mode
            // shows it. Source 2 always hides it, and every other source, null included, shows it.
            when(bean!!.fileUpSource){
                1-> if (bean!!.fileUpMode==2){
                    holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).visibility=View.GONE
                    holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).visibility=View.GONE
                } else{
                    holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).visibility=View.VISIBLE
                    holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).visibility=View.VISIBLE
                }
                2->{
                    holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).visibility=View.GONE
                    holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).visibility=View.GONE
                }
                else->{
                    holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_title).visibility=View.VISIBLE
                    holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).visibility=View.VISIBLE
                }
            }

            // A null price maps to -1 and takes the else branch, while 0 counts as a real price.
            // For example, 12345 is divided by 100.00 into 123.45, passed to
            // getNoMoreThanTwoDigits, and suffixed with "元". Dividing by a Double keeps the
            // fractional part.
            if ((bean?.yujiTaskPrice?:-1)>=0){
                holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).text= "${getNoMoreThanTwoDigits((bean?.yujiTaskPrice?:0)/100.00)}元"
            } else{
                // The text is written even when the pair was hidden above, so it is ready if a
                // later bind makes the pair visible.
                holder.rootView!!.findViewById<TextView>(R.id.tv_nuber_content).text= "核算中"

            }
        }
        // The listener is set outside the null check, so the month selector responds before any
        // bean is bound.
        holder.rootView!!.findViewById<TextView>(R.id.tv_yuedu_select).setOnClickListener {
            callback!!.onSelectDate()
        }
    }
}
