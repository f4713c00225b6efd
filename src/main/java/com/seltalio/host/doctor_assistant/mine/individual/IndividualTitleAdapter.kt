/*
 * Supplies the simplest vlayout section, with one item_individuai row per string and the text
 * placed in tv_content. Rows have no click handling. Because the list is non-nullable, the item
 * count is just its size.
 */
package com.seltalio.host.doctor_assistant.mine.individual

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 * 个体户标题列表
 */
class IndividualTitleAdapter(context: Context, data:List<String>) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context:Context?
    var layoutHelper: LayoutHelper? = LinearLayoutHelper()
    var list:List<String>
    init {
        list=data
        this.context=context
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.item_individuai, parent, false))
    }

    override fun getItemCount(): Int {
       // An empty list yields zero rows for this section.
       return list.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // The string at each position is shown as it is, with no formatting.
        holder.rootView?.findViewById<TextView>(R.id.tv_content)?.text=list[position]

    }
}
