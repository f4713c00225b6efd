/*
 * Lists the payments still owed to a user who is leaving, one row per ExitPayment entry. Each row
 * shows the project name, a fixed label and the order price with 元 appended. The list is fixed
 * when the adapter is built and read straight from data on each bind.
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
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.userCancellation.CheckUserAmountNotReceived
import com.evribex.app.adapter.SmartRecyclerHolder

class ExitPayMentAdapter(context: Context,var data: List<CheckUserAmountNotReceived.Data.DataList.ExitPayment>):
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context:Context?=context
    var layoutHelper:LinearLayoutHelper? = LinearLayoutHelper()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        // Inflates with the context that was passed in. If the context field were set to null,
        // LayoutInflater.from would fail here.
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_user_exit_payment,parent,false))
    }

    override fun getItemCount(): Int {
       // An empty list yields zero rows, so the section takes no space.
       return data.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return  layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
      val info=data[position]
        // A missing project name shows as blank text instead of failing.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text=info.projectName?:""
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_djs_title).text="待结算金额"
        // A missing price counts as 0L before FinalKit.getNoMoreThanTwoDigits formats it. For
        // example, a null orderPrice is formatted from 0 and then has 元 appended.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_je_content).text="${FinalKit.getNoMoreThanTwoDigits(info.orderPrice?:0L)}元"

    }
}
