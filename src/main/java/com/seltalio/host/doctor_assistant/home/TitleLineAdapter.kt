/*
 * A vlayout delegate adapter that adds exactly one row, inflated from adapter_title_line, which
 * shows the title string in its title_tv view under a single-item layout helper.
 */
package com.seltalio.host.doctor_assistant.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class TitleLineAdapter(val context: Context,var title:String): DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmartRecyclerHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.adapter_title_line,parent,false)
        return SmartRecyclerHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        val singleLayoutHelper = SingleLayoutHelper()
        return singleLayoutHelper
    }

    override fun onBindViewHolder(
        holder: SmartRecyclerHolder,
        position: Int
    ) {
        // The title is read at bind time, so reassigning the var only shows once the row is bound
        // again.
        holder.rootView!!.findViewById<TextView>(R.id.title_tv).text=title
    }

    /**
     * This is fixed at one item, which matches the SingleLayoutHelper that lays out a single view.
     */
    override fun getItemCount(): Int =1
}
