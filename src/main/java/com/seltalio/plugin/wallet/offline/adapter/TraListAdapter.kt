/*
 * Fills one transaction row per item from the list passed in, showing type name, project, time and
 * the price through FinalKit.getNoMoreThanTwoDigits with a leading plus and a trailing currency
 * sign. The isConfirm value decides whether the confirmation label shows, what it says, and which
 * TraListAdapterInter callback its click calls.
 */
package com.seltalio.plugin.wallet.offline.adapter

import android.view.View
import android.widget.TextView
import com.seltalio.host.doctor_assistant.R
import com.seltalio.host.doctor_assistant.kit.FinalKit
import com.seltalio.plugin.wallet.offline.entity.TraListEntity
import com.evribex.app.adapter.SmartRecyclerHolder
import com.evribex.app.adapter.XSmartRecyclerAdapter

/**
 * list is handed to the base adapter, and inter receives every confirmation-label click.
 */
class TraListAdapter(
    layoutId: Int,
    var list: MutableList<TraListEntity.Data.Data_2>,
    var inter: TraListAdapterInter
) :
    XSmartRecyclerAdapter<TraListEntity.Data.Data_2>(
        layoutId, list
    ) {
    override fun doBing(
        holder: SmartRecyclerHolder,
        position: Int,
        data: TraListEntity.Data.Data_2
    ) {

        holder.rootView!!.findViewById<TextView>(R.id.tv_jine_title).text = data.typeName
        holder.rootView!!.findViewById<TextView>(R.id.tv_jine_name).text = data.projectName
        holder.rootView!!.findViewById<TextView>(R.id.tv_tiem).text = data.taskDt
        holder.rootView!!.findViewById<TextView>(R.id.tv_jine_content).text =
            "+" + FinalKit.getNoMoreThanTwoDigits(data.price) + "元"


        // -1 hides the confirmation button; 0 awaits confirmation, other values show the confirmation form
        holder.rootView!!.findViewById<TextView>(R.id.tv_dqr).visibility =
            if (data.isConfirm == -1) View.GONE else View.VISIBLE
        // This reads back the visibility just set, so the label text is only written when
        // isConfirm is not -1.
        if (holder.rootView!!.findViewById<TextView>(R.id.tv_dqr).visibility == View.VISIBLE) {
            holder.rootView!!.findViewById<TextView>(R.id.tv_dqr).text =
                if (data.isConfirm == 0) "待确认" else "查看确认单"

        }
        // The listener is set on every bind, even when hidden. For isConfirm 2, the label shows
        // "查看确认单" but a click calls nothing.
        holder.rootView!!.findViewById<TextView>(R.id.tv_dqr).setOnClickListener {
                if (data.isConfirm == 0) {
                    inter.onConfirmClick(data)
                } else if (data.isConfirm == 1) {
                    inter.onLookClick(data)
                }
        }
    }

}
