/*
 * Shows one flat list in which each entry is either a month header or an invoice summary row, both
 * inflated from the same layout. An entry with a non-blank month shows only its header. Any other
 * entry shows the enterprise name, invoice count, total price with a 元 suffix and an update date.
 * Tapping the select_see area of a summary row passes that entry to the callback. The adapter
 * keeps the list it receives, so later changes to that list show up only after the adapter is
 * notified.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.afinal.kits.DateUtil
import com.seltalio.plugin.wallet.entity.InvoiceListEntity
import com.evribex.app.adapter.SmartRecyclerHolder

class PaperListViewItemAdapter(context: Context, list: List<InvoiceListEntity.Data.Invoice>, callback: PaperListViewITemAdapterCallback) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context? = context
    var mList: List<InvoiceListEntity.Data.Invoice> = ArrayList()
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    var callback: PaperListViewITemAdapterCallback? = callback

    init {
        // This holds the caller's list reference, not a copy.
        mList = list
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        var data = mList[position]
        // A header needs a month that is non-null and non-blank. A month of "  " therefore renders
        // as a summary row with the entry's other fields.
        if (data.month != null && data.month!!.isNotBlank()) {
            holder.rootView!!.findViewById<LinearLayout>(R.id.clazz_view).visibility = View.VISIBLE
            holder.rootView!!.findViewById<LinearLayout>(R.id.main_view).visibility = View.GONE
            // A header row sets no click listener, so it can still carry a select_see listener
            // from an earlier summary row bound to this holder.
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = data.month ?: ""
        } else {
            holder.rootView!!.findViewById<LinearLayout>(R.id.clazz_view).visibility = View.GONE
            holder.rootView!!.findViewById<LinearLayout>(R.id.main_view).visibility = View.VISIBLE
            holder.rootView?.let {
                it.findViewById<AppCompatTextView>(R.id.tv_a_name_vlu).text = "${data.enterpriseName ?: ""}"
                // A null invoiceSum is shown as "0".
                it.findViewById<AppCompatTextView>(R.id.tv_paper_number_vlu).text = "${data.invoiceSum ?: 0 }"
                // A null price is passed to FinalKit as 0L, and the 元 suffix is appended to
                // whatever it returns.
                it.findViewById<AppCompatTextView>(R.id.tv_paper_jg_vlu).text = "${FinalKit.getNoMoreThanTwoDigits(data.invoicePrice?:0L)}元"
                // A null invoiceDt is passed to DateUtil as 0L and formatted with DATE_FORMAT2.
                it.findViewById<AppCompatTextView>(R.id.tv_updata_date_vlu).text = DateUtil.toDate(data.invoiceDt?:0L, DateUtil.DATE_FORMAT2)
                // The listener is replaced on every bind so that it captures the entry now in this
                // row.
                it.findViewById<ConstraintLayout>(R.id.select_see).setOnClickListener {
                    this.callback!!.onItemClick(data)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.component_paper_list_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = mList.size
    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!

    interface PaperListViewITemAdapterCallback {
        fun onItemClick(data: InvoiceListEntity.Data.Invoice)
    }
}
