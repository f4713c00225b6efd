/*
 * Provides a vlayout section of component_text rows, one for each string in titlelist, laid out by
 * the LinearLayoutHelper held in layoutHelper. Taps on a row are reported by position through
 * TextAdapterInter, so the caller sets inter before rows can be tapped.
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

class TextAdapter(context: Context?, title: List<String>) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var inter: TextAdapterInter? = null;
    /**
     * Starts as an empty list, but init replaces it with the constructor's title list.
     */
    var titlelist: List<String> = ArrayList<String>()
    var context: Context? = context!!
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()

    init {
        titlelist = title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.component_text, parent, false))
    }

    override fun getItemCount(): Int {
        return titlelist.size
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        // Returns the instance stored in layoutHelper, so changes made to that helper apply to
        // this section.
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.findViewById<TextView>(R.id.tv_text).text = titlelist[position]
        // The listener keeps the position from this bind and passes it to inter.OnItemClick, so
        // inter must be set before any row is tapped.
        holder.rootView!!.setOnClickListener {
            inter!!.OnItemClick(position)
        }
    }

    interface TextAdapterInter{
        fun OnItemClick(index:Int)
    }
}
