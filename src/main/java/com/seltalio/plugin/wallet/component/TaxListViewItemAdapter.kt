/*
 * Binds a flat list of tax invoice entries, where an entry with a non-blank month shows as a
 * section title and any other entry shows as an invoice row. Every item inflates the same layout
 * and toggles its clazz_view and main_view parts. A row shows the invoice sum and three dates
 * formatted with DateUtil, and a tap on its select_see area passes the entry to the callback.
 * Items are placed one after another by a LinearLayoutHelper.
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
import com.seltalio.host.doctor_assistant.kit.DateUtil
import com.seltalio.plugin.wallet.entity.TaxInvoiceListEntity
import com.evribex.app.adapter.SmartRecyclerHolder

class TaxListViewItemAdapter(
    context: Context,
    list: List<TaxInvoiceListEntity.Data.Invoice>,
    callback: TaxListViewItemAdapterCallback?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    /**
     * Replaced by the constructor list in init; getItemCount and onBindViewHolder both read it by
     * position.
     */
    var mList: List<TaxInvoiceListEntity.Data.Invoice> = ArrayList()
    var context: Context? = context
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()

    init {
        mList = list
    }

    /**
     * Nullable here, but row clicks dereference it with !!, so it must be set before any row is
     * tapped.
     */
    var callback: TaxListViewItemAdapterCallback? = callback

    interface TaxListViewItemAdapterCallback {
        fun onItemClick(data: TaxInvoiceListEntity.Data.Invoice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.component_tax_list_item,
                        parent,
                        false
                )
        )
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Entries must be non-null, since the value is dereferenced with !! below.
        val data: TaxInvoiceListEntity.Data.Invoice? = mList[position]

        // Items with a month are section headers, the others are invoice rows
        val month = data!!.month
        // A null, empty or whitespace-only month, such as " ", selects the invoice row branch.
        if (month.isNullOrBlank()) {
            holder.rootView!!.findViewById<LinearLayout>(R.id.clazz_view).visibility = View.GONE
            holder.rootView!!.findViewById<LinearLayout>(R.id.main_view).visibility = View.VISIBLE

            holder.rootView?.also { rootView ->
                rootView.findViewById<AppCompatTextView>(R.id.tv_a_name_vlu).text = "${data.invoiceSum ?: ""}"
                // Missing timestamps are passed as 0L; the rows for those dates are hidden further
                // down.
                rootView.findViewById<AppCompatTextView>(R.id.tv_paper_number_vlu).text =
                        DateUtil.toDate(data.taxPaymentStart ?: 0L, DateUtil.DATE_FORMAT2)
                rootView.findViewById<AppCompatTextView>(R.id.tv_paper_jg_vlu).text =
                        DateUtil.toDate(data.taxPaymentEnd ?: 0L, DateUtil.DATE_FORMAT2)
                rootView.findViewById<AppCompatTextView>(R.id.tv_updata_date_vlu).text =
                        DateUtil.toDate(data.submitDt ?: 0L, DateUtil.DATE_FORMAT2)
                // The click listener is set on every bind, replacing the one from the item this
                // holder showed before.
                rootView.findViewById<ConstraintLayout>(R.id.select_see).setOnClickListener {
                    if (data != null) {
                        callback!!.onItemClick(data)
                    }
                }
            }
            // Rows without a tax period start or end hide that time row
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_start_time).visibility =
                    if ((data.taxPaymentStart ?: 0L) <= 0L) View.GONE else View.VISIBLE
            holder.rootView!!.findViewById<ConstraintLayout>(R.id.clv_end_time).visibility =
                    if ((data.taxPaymentEnd ?: 0L) <= 0L) View.GONE else View.VISIBLE
        } else {
            // Both parts are set in each branch because a recycled holder may last have shown the
            // other kind of item.
            holder.rootView!!.findViewById<LinearLayout>(R.id.clazz_view).visibility = View.VISIBLE
            holder.rootView!!.findViewById<LinearLayout>(R.id.main_view).visibility = View.GONE
            holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = data.month ?: ""
        }
    }
}
