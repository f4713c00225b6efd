/*
 * Shows one adapter_item0 row per Item0Data element in a vlayout DelegateAdapter, stacked by a
 * LinearLayoutHelper. Binding sets the row title. A tap anywhere on the row calls that element's
 * callback.onViewSelect.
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
import com.seltalio.plugin.wallet.component.bean.Item0Data
import com.evribex.app.adapter.SmartRecyclerHolder

class Item0Adapter(var context: Context, var list: List<Item0Data>) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {

        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_item0, parent, false)
        )

    }

    override fun getItemCount(): Int = list.size

    /**
     * Creates a new LinearLayoutHelper on every call instead of keeping one in a field.
     */
    override fun onCreateLayoutHelper(): LayoutHelper = LinearLayoutHelper()

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Inside run, title and callback resolve to the list element's members, since the adapter
        // declares none of its own.
        list[position].run {
            holder.rootView!!.findViewById<TextView>(R.id.tv_title).text = title
            holder.rootView!!.setOnClickListener {
                callback.onViewSelect()
            }
        }

    }
}
