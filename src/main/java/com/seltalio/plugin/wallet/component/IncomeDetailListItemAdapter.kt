/*
 * Lists income entries in a vlayout DelegateAdapter, one adapter_income_item row per
 * OrderDetailEntity.Data element, stacked by a LinearLayoutHelper. Each bind fills five text views
 * from the element at that position. Missing fields are replaced with defaults before formatting.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.afinal.kits.DateUtil
import com.seltalio.plugin.wallet.entity.OrderDetailEntity
import com.evribex.app.adapter.SmartRecyclerHolder

class IncomeDetailListItemAdapter(context: Context, list: MutableList<OrderDetailEntity.Data>?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    /**
     * A null list becomes an empty ArrayList, so getItemCount returns 0 instead of failing.
     * Callers that change the list must notify the adapter themselves.
     */
    var list: MutableList<OrderDetailEntity.Data> = list ?: arrayListOf()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {

        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_income_item, parent, false))

    }

    override fun getItemCount(): Int = list.size


    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        list[position]?.let {
            // A missing taskPrice is formatted as 0L, and the 元 suffix is added after it; missing
            // text fields show as empty strings.
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_income_je_vlu).text = "${FinalKit.getNoMoreThanTwoDigits(it.taskPrice ?: 0L)}元"
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_name_vlu).text = "${it.projectName ?: ""}"
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_a_name_vlu).text = "${it.enterpriseName ?: ""}"
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_task_mon_vlu).text = "${it.taskDt ?: ""}"
            // A null finishPayDt is passed to DateUtil.toDate as 0L instead of leaving the field
            // blank.
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_income_time_vlu).text =
                "${DateUtil.toDate(it.finishPayDt ?: 0L, DateUtil.DATE_FORMAT)}"
        }

    }


}
