/*
 * Lists the projects a leaving user still belongs to, one row per ExitProject entry. Each row
 * shows the project name and its start-to-end period. The row count follows the data list, which
 * stays fixed for the adapter's lifetime.
 */
package com.seltalio.host.doctor_assistant.user.cancel.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.model.userCancellation.CheckUserAmountNotReceived
import com.evribex.app.adapter.SmartRecyclerHolder

class ExitProjectAdapter(context: Context,var data: List<CheckUserAmountNotReceived.Data.DataList.ExitProject>): DelegateAdapter.Adapter<SmartRecyclerHolder>()  {
   var context:Context?=context
   var layoutHelper:LinearLayoutHelper? = LinearLayoutHelper()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_user_exit_project,parent,false))
    }

    override fun getItemCount(): Int {
      // One row per project, and an empty list renders nothing.
      return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return  layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
       val info=data[position]
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text=info.projectName
        // Writes the start and end dates joined by " - " after the fixed period label, so a start
        // of A and an end of B reads "项目周期：A - B".
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).text="项目周期：${info.startDt} - ${info.endDt}"
    }
}
