/*
 * Binds TaskListBean list entries into task_list_adapter rows for a vlayout DelegateAdapter, using
 * a single LinearLayoutHelper. Each row loads bgUrl into item_iv with Glide. Taps on zhixing_tv,
 * info_tv and serchi_tv are routed to the OnTaskListAdapterCallback given to the constructor.
 */
package com.seltalio.host.doctor_assistant.mine.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.task.TaskListBean
import com.evribex.app.adapter.SmartRecyclerHolder

class TaskListAdapter(context: Context, list: List<TaskListBean.Data.ListBean>, callback: OnTaskListAdapterCallback) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = null
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    var lists: List<TaskListBean.Data.ListBean> = ArrayList()
    var callback: OnTaskListAdapterCallback? = null

    init {
        this.lists = list
        this.context = context
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.task_list_adapter, parent, false))
    }


    override fun getItemCount() = lists.size

    /**
     * layoutHelper must stay non-null, since vlayout asks for it here and the !! throws otherwise.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!


    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        if (lists==null||lists[position]==null){
            return
        }
        val bean = lists[position]
        // zhixing_tv is colored cF4B20C when count is positive and cC3C3C3 otherwise, and a null
        // count throws during binding.
        holder.rootView!!.findViewById<TextView>(R.id.zhixing_tv).setTextColor(context!!.resources.getColor(if (bean?.count!! > 0) R.color.cF4B20C else R.color.cC3C3C3))
        Glide.with(context!!).load(bean?.bgUrl ?: "").into(holder.rootView!!.findViewById<ImageView>(R.id.item_iv))
        holder.rootView!!.findViewById<TextView>(R.id.zhixing_tv).setOnClickListener {
            // A tap is passed on only when count is above zero, so a row with count 0 shows the
            // grey text and its tap does nothing.
            if (bean.count!! > 0) {
                callback!!.doProjectClick(bean)
            }
        }
        //点击信息
        holder.rootView!!.findViewById<TextView>(R.id.info_tv).setOnClickListener {
            // A missing projectId is reported to the callback as -1.
            callback!!.doProjectInfoClick(bean.projectId ?: -1)
        }
        // The empty listener makes the row itself clickable but takes no action.
        holder.rootView!!.setOnClickListener { }
        holder.rootView!!.findViewById<TextView>(R.id.serchi_tv).setOnClickListener {
            callback!!.doZhixingClick(bean)
        }
    }


}
