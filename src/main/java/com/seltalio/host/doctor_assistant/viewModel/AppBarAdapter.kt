/*
 * Sticky title-bar section for a vlayout DelegateAdapter. It shows one row with the title and a
 * back control, or no row at all. The back control finishes the activity given to the constructor.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.StickyLayoutHelper
import com.seltalio.host.doctor_assistant.EaseActivity
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class AppBarAdapter(context: EaseActivity,title:String?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var title: String? =""
    var context: EaseActivity?
    var layoutHelper: StickyLayoutHelper? = StickyLayoutHelper()
    init {
        this.context = context
        this.title=title?:""
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.adapter_appbar, parent,false))
    }

    override fun getItemCount(): Int {
        // For example, a null title is stored as "", giving 0 rows, so the bar is hidden.
        return if(!title.isNullOrEmpty())1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // rootView!! assumes SmartRecyclerHolder always exposes the inflated view.
        holder.rootView!!.findViewById<TextView>(R.id.tv_title).text=title
        holder.rootView?.findViewById<RelativeLayout>(R.id.rl_back)?.setOnClickListener { context?.finish() }
    }
}
