/*
 * Supplies either a single title row with a left and a right text, or no row at all. Callers set
 * left_title and right_title directly. These fields have no setter logic, so a change appears only
 * when the adapter is next rebound or notified.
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
import com.evribex.app.adapter.SmartRecyclerHolder

class UserCanlerRequestedTitleAdapter(var context: Context): DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    /**
     * onCreateLayoutHelper returns this with !!, so it must stay non-null.
     */
    var layoutHelper:LinearLayoutHelper? = LinearLayoutHelper()
    var left_title=""
    var right_title=""
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.adapter_canler_requested_title, parent, false)
        return SmartRecyclerHolder(inflate)
    }

    // The title row is only shown once a left title has been set
    override fun getItemCount(): Int {
        if (left_title.isEmpty()) return 0
        return 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_title).text = "$left_title"
        // right_title is shown only alongside a non-empty left_title. An empty right_title leaves
        // tv_message blank.
        holder.rootView!!.findViewById<AppCompatTextView>(R.id.tv_message).text = "$right_title"

    }
}
