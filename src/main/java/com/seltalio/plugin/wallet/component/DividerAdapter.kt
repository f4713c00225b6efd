/*
 * Adds a single spacer row to a vlayout DelegateAdapter, laid out by a LinearLayoutHelper. Its
 * tv_divider view takes its height from the height field each time the row is bound.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.evribex.app.adapter.SmartRecyclerHolder

/**
 *
 * 间隔
 */
class DividerAdapter(context: Context?) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {

    var context: Context? = context!!
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    /**
     * Assigned straight to LayoutParams.height, so the value is in pixels, not dp. A new value
     * shows only after the next bind.
     */
    var height = 16


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {

        return SmartRecyclerHolder(LayoutInflater.from(context).inflate(R.layout.component_divider, parent, false))

    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {
        // Any exception here, such as a missing tv_divider or absent layout params, is dropped and
        // the row keeps its inflated height.
        try {
            val layoutParams = holder.rootView!!.findViewById<View>(R.id.tv_divider).layoutParams
            layoutParams.height = height
            holder.rootView!!.findViewById<View>(R.id.tv_divider).layoutParams = layoutParams
        } catch (e: Exception) {
        }
    }

    override fun getItemCount(): Int = 1


    override fun onCreateLayoutHelper(): LayoutHelper = layoutHelper!!

}
