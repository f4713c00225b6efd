/*
 * Shows one item per string in title, each setting tv_text to its string, stacked one after
 * another by a LinearLayoutHelper.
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
import com.evribex.app.adapter.SmartRecyclerHolder

class Text0Adapter(var context: Context?, var title: List<String>) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(
                R.layout.component_text0,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        // The item count follows the title list, so an empty list shows nothing.
        return title.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        // A new helper is created on each call rather than kept in a field.
        return LinearLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // position indexes title directly, so it must be below title.size.
        holder.rootView!!.findViewById<TextView>(R.id.tv_text).text = title[position]
    }
}
