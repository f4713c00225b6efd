/*
 * Adapter for the service-charge tax dialog list that fills each row's project name, income amount
 * and scale amount. Amounts go through FinalKit.getNoMoreThanTwoDigits and get a 元 suffix. The
 * base adapter and the local list property each turn a null argument into an empty list.
 */
package com.seltalio.host.doctor_assistant.projectx.dialog

import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.tax.ProjectServiceChargeTaxDialogListEntity
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class ProjectServiceChargeTaxDialogAdapter(
        context: Context,
        layoutId: Int,
        list: ArrayList<ProjectServiceChargeTaxDialogListEntity.Data.Item>?
) : XSmartRecyclerAdapter<ProjectServiceChargeTaxDialogListEntity.Data.Item>(layoutId, list ?: ArrayList()) {
    /**
     * With a null argument this creates a second empty ArrayList that is a different object from
     * the one given to the base adapter, so the two stay in sync only when a non-null list is
     * passed in.
     */
    var list: ArrayList<ProjectServiceChargeTaxDialogListEntity.Data.Item> = list ?: ArrayList()
    var myContext: Context? = context

    /**
     * Each bind sets fixed labels and item values for the row. These labels carry no trailing
     * colon, and a null projectName becomes an empty string.
     */
    override fun doBing(holder: SmartRecyclerHolder, position: Int, data: ProjectServiceChargeTaxDialogListEntity.Data.Item) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_project_title).setText("项目名称")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_project_content).setText(data.projectName ?: "")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_jine_title).setText("收款金额")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_jine_content).setText(FinalKit.getNoMoreThanTwoDigits(data.incomeAmount) + "元")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_zf_jine_title).setText("支付金额")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_zf_jine_content).setText(FinalKit.getNoMoreThanTwoDigits(data.scaleAmount) + "元")
    }
}
