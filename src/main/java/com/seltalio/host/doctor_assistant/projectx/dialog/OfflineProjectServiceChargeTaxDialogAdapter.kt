/*
 * Binds each offline service-charge tax item into a row by filling three label and value pairs:
 * project name, income amount and scale amount. Both amounts go through
 * FinalKit.getNoMoreThanTwoDigits and get a 元 suffix. A null list is swapped for an empty one
 * before it reaches the base adapter.
 */
package com.seltalio.host.doctor_assistant.projectx.dialog

import androidx.appcompat.widget.AppCompatTextView

import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.host.doctor_assistant.model.tax.OfflineServiceChargeTaxDialogListEntity
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

/**
 * The public list property keeps the constructor argument as given, so it stays null when the base
 * adapter got a new empty list.
 */
class OfflineProjectServiceChargeTaxDialogAdapter(
        layoutId: Int,
        var list: ArrayList<OfflineServiceChargeTaxDialogListEntity.Data.Item>?
) :
        XSmartRecyclerAdapter<OfflineServiceChargeTaxDialogListEntity.Data.Item>(layoutId, list ?: ArrayList()) {
    /**
     * Labels are set again on every bind, not only when the row is first built, and a null
     * projectName shows as empty text.
     */
    override fun doBing(holder: SmartRecyclerHolder, position: Int, data: OfflineServiceChargeTaxDialogListEntity.Data.Item) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_project_title).setText("项目名称:")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_project_content).setText(data.projectName ?: "")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_jine_title).setText("收款金额:")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_jine_content).setText(FinalKit.getNoMoreThanTwoDigits(data.incomeAmount) + "元")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_zf_jine_title).setText("支付金额:")
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_zf_jine_content).setText(FinalKit.getNoMoreThanTwoDigits(data.scaleAmount) + "元")
    }
}
