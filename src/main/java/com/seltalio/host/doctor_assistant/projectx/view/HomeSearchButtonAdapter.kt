/*
 * Supplies one search-bar row to a vlayout DelegateAdapter. The row shows title as its hint text
 * and forwards taps to HomeSerchButtonAdapterCallback.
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
import org.jetbrains.anko.find

class HomeSearchButtonAdapter(
    val context: Context,
    var title: String,
    val callback: HomeSerchButtonAdapterCallback
) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SmartRecyclerHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_home_btn_search, parent, false)
        return SmartRecyclerHolder(view)
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return SingleLayoutHelper()
    }

    /**
     * The title is read at bind time, so a changed title shows only after the row is bound again.
     */
    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        holder.rootView!!.find<TextView>(R.id.tv_search_hint).run {
            text = title
        }
        holder.rootView!!.setOnClickListener{
            callback.onSearchButtonClick()
        }
    }

    /**
     * This adapter always has exactly one item, which matches the SingleLayoutHelper it returns.
     */
    override fun getItemCount(): Int {
        return 1
    }

    interface HomeSerchButtonAdapterCallback {
        fun onSearchButtonClick()
    }
}
