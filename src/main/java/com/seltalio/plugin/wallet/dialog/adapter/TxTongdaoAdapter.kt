/*
 * Binds one withdrawal channel row per Bank item, showing its name, the withdrawable amount
 * formatted by FinalKit, and a pair of selection markers. An enabled channel shows tv_select only
 * when its select flag is true and always hides tv_unll_select. A disabled channel hides tv_select
 * and shows tv_unll_select, so a disabled row never appears selected.
 */
package com.seltalio.plugin.wallet.dialog.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.wallet.entity.AccountSysGetUserPassWaysEntity
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

class TxTongdaoAdapter(layout: Int, list: List<AccountSysGetUserPassWaysEntity.Data.Bank>) :
    XSmartRecyclerAdapter<AccountSysGetUserPassWaysEntity.Data.Bank>(layout, list) {
    override fun doBing(
        holder: SmartRecyclerHolder,
        position: Int,
        data: AccountSysGetUserPassWaysEntity.Data.Bank
    ) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text =
            "${data?.payPassagewayName ?: ""}"
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_content).text =
            "可提现金额" + FinalKit.getNoMoreThanTwoDigits(data?.amount) + "元"

        // isEnable is true only for payPassagewayStatus == 1, so a null or 0 status takes the
        // disabled branch.
        if (data!!.isEnable) {
            if (data.select) holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select).visibility =
                View.VISIBLE
            else holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select).visibility =
                View.GONE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_unll_select).visibility =
                View.GONE
        }
        else {
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_select).visibility = View.GONE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_unll_select).visibility =
                View.VISIBLE
        }

    }
}
