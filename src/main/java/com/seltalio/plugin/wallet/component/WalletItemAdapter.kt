/*
 * Renders each wallet transaction as one row of a vlayout linear section, filling title, signed
 * amount, time and payment status from the entity at that position. Click listeners look the
 * entity up in list when tapped and hand it to WalletItemAdapterInter.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.wallet.entity.WalletListEntity
import com.evribex.app.adapter.SmartRecyclerHolder
import java.text.SimpleDateFormat
import java.util.Date

class WalletItemAdapter(
    context: Context,
    list: List<WalletListEntity.Data.ListEntity>,
    inter: WalletItemAdapterInter
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context? = context
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var list: List<WalletListEntity.Data.ListEntity> = list
    var inter: WalletItemAdapterInter? = inter


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_wallet_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    /**
     * createDt is read as epoch milliseconds and printed in the device's default time zone.
     */
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        try {
            val entity = list.get(position)
            // Project name wins as the title; null or empty falls back to typeName, and a null
            // typeName leaves the title blank.
            if (entity.projectName.isNullOrEmpty()) {
                holder.rootView!!.findViewById<TextView>(R.id.tv_jine_title).text =
                    entity.typeName.orEmpty()
            } else {
                holder.rootView!!.findViewById<TextView>(R.id.tv_jine_title).text =
                    entity.projectName.orEmpty()
            }
            // Only type "2" gets the first color; any other type, null included, gets the second.
            holder.rootView!!.findViewById<TextView>(R.id.tv_jine_content).setTextColor(
                if (entity.type == "2") context!!.resources.getColor(com.zdtx.todo.widget.R.color.cF4B20C)
                else context!!.resources.getColor(com.zdtx.todo.widget.R.color.c4265FB)
            )

            // The sign depends on type alone: "1" gives "+", anything else "-", followed by
            // FinalKit's formatting of price and 元.
            holder.rootView!!.findViewById<TextView>(R.id.tv_jine_content).text =
                (if (entity.type == "1") "+" else "-") + FinalKit.getNoMoreThanTwoDigits(entity.price) + '元'
            holder.rootView!!.findViewById<TextView>(R.id.tv_tiem).text =
                format.format(Date(entity.createDt))

            holder.rootView!!.findViewById<TextView>(R.id.tv_payStatus).text =
                when (entity.payStatus) {
                    1 -> "交易中"
                    2 -> "交易成功"
                    3 -> "交易失败"
                    else -> ""
                }
            // isConfirm 0 shows the confirm button and hides the status; any other value does the
            // reverse.
            holder.rootView!!.findViewById<TextView>(R.id.tv_dqr).visibility =
                if (entity.isConfirm == 0) View.VISIBLE else View.GONE
            holder.rootView!!.findViewById<TextView>(R.id.tv_payStatus).visibility =
                if (entity.isConfirm == 0) View.GONE else View.VISIBLE

        } catch (e: Exception) {

        }

        // These listeners are set outside the try, so they are attached even if filling the row
        // throws; position is captured at bind time.
        holder.rootView!!.setOnClickListener { inter!!.onItemClick(list.get(position)) }

        holder.rootView!!.findViewById<TextView>(R.id.tv_dqr)!!
            .setOnClickListener { inter!!.onConfirmClick(list.get(position)) }
    }

}
