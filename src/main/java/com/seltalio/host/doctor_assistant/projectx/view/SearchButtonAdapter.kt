/*
 * Shows one tappable row in a vlayout list that displays a title and forwards taps to a
 * SearchButtonAdapterCallback. A new SingleLayoutHelper is built each time onCreateLayoutHelper is
 * called.
 */
package com.seltalio.host.doctor_assistant.projectx.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

class SearchButtonAdapter(context: Context, title: String, callback: SearchButtonAdapterCallback) :
    DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context
    var title: String? = title
    var callback: SearchButtonAdapterCallback? = callback

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        return SmartRecyclerHolder(
            LayoutInflater.from(context).inflate(R.layout.adapter_btn_search, parent, false)
        )

    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()

    }


    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // A null title shows as empty text rather than the word null.
        holder.rootView!!.findViewById<TextView>(R.id.tv_search_hint).text = title ?: ""
        // The listener sits on the whole row, so a tap anywhere on it, not only on the hint text,
        // reaches the callback.
        holder.rootView!!.setOnClickListener {
            callback!!.onSearchButtonClick()
        }

    }

    override fun getItemCount(): Int {
        return 1

    }
}
