/*
 * Adds one step-indicator row to a vlayout DelegateAdapter list by inflating adapter_next_index_w.
 * On each bind it passes the stored index to setStepColor on the NextView in that layout. The same
 * index also decides whether the row exists at all.
 */
package com.seltalio.plugin.wallet.component

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.seltalio.host.doctor_assistant.R
import com.seltalio.plugin.wallet.view.NextView
import com.evribex.app.adapter.SmartRecyclerHolder

class NextIndexAdapter(context: Context?, indext: Int) : DelegateAdapter.Adapter<SmartRecyclerHolder>() {
    var context: Context?
    var layoutHelper: LinearLayoutHelper? = LinearLayoutHelper()
    var index: Int

    init {
        // The context is force-unwrapped, so a null argument throws here, while the index is kept
        // exactly as given.
        this.context = context!!
        this.index = indext
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartRecyclerHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_next_index_w, parent, false)
        return SmartRecyclerHolder(view)
    }


    override fun getItemCount(): Int {
        // A negative index hides the row: -1 gives zero items, and 0 or above gives one.
        return if (index < 0) 0 else 1
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return layoutHelper!!
    }

    override fun onBindViewHolder(holder: SmartRecyclerHolder, position: Int) {

        (holder.rootView!!.findViewById(R.id.nextView) as NextView).setStepColor(index)
    }

}
