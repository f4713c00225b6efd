/*
 * Shows a single placeholder row, with title as its text, when the watched list is empty and show
 * is true, and nothing otherwise. The list is held by reference, so its emptiness is checked again
 * each time the count is asked for.
 */
package com.seltalio.host.doctor_assistant.viewModel

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class NullViewAdapter(private val context: Context, var title:String?,  var list: MutableList<Any>) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var show = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.null_view,parent,false)
        return SmartRecyclerHolder(view)
    }

    override fun getItemCount(): Int {
        // For example, show true with an empty list gives 1 row, while a list of 2 items or show
        // false gives 0.
        return if (show && list.size<=0) 1 else 0
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        holder.rootView!!.findViewById<TextView>(R.id.tv_conent).text=title
    }


}
