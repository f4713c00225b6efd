/*
 * Supplies an optional one-row summary section that shows a title and this month's income or
 * spending total, depending on the selected tab. The owner sets title, sub and type, and a click
 * on the row reports type back through WalletTimeSelectAdapterInter.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.evribex.app.adapter.SmartRecyclerHolder
import java.math.RoundingMode
import java.text.DecimalFormat

class WalletTimeSelectAdapter(
    context: Context,
    inter: WalletTimeSelectAdapterInter
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context? = context
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var inter: WalletTimeSelectAdapterInter? = inter
    var title: String = "";
    var sub: Long = 0;
    /**
     * Besides the row count, type picks the label: only INCOME reads as income, so SPEND rows get
     * the spending label.
     */
    var type = TabIndex.ALL


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_wallet_time, parent, false)
        )
    }

    // The summary row is hidden on the ALL tab
    override fun getItemCount(): Int {
        return when (type) {
            TabIndex.ALL -> 0
            TabIndex.INCOME, TabIndex.SPEND -> 1
        }
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The listener reads type when clicked, so it reports the tab current at that moment.
        holder.rootView!!.setOnClickListener { inter?.onWalletTimeSelect(type) }
        holder.rootView!!.findViewById<TextView>(R.id.tv_title).text = title + "\t"
        holder.rootView!!.findViewById<TextView>(R.id.tv_sub).text =
            (if (type == TabIndex.INCOME) "本月收入" else "本月支出") + ':' + FinalKit.getNoMoreThanTwoDigits(
                sub
            ) + '元'
    }

    /**
     * FLOOR rounds toward negative infinity with two fixed decimals: 3.459 gives "3.45", and
     * -1.231 gives "-1.24".
     */
    fun getNoMoreThanTwoDigits(number: Double): String {
        val df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.FLOOR
        return df.format(number)
    }
}
