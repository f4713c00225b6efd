/*
 * Supplies a vlayout DelegateAdapter section that shows one inflated component_text1 row per
 * string in title, stacked by a LinearLayoutHelper. Rows are inflated in onCreateViewHolder,
 * filled by position in onBindViewHolder, and have no click handling.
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
import com.evribex.app.adapter.SmartRecyclerHolder

class Text1Adapter(var context: Context?, var title: List<String>) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.component_text1, parent, false))
    }

    override fun getItemCount(): Int {
        // The count follows the size of title, so an empty list adds no rows to the combined list.
        return title.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        // Each call builds a new LinearLayoutHelper instead of reusing a stored one.
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<TextView>(R.id.tv_text).text = title[position]
    }
}
